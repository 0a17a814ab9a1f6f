package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** اسم من أسماء الله الحسنى، مع إسناد للمصدر. */
@Entity(tableName = "names")
data class AllahName(
    @PrimaryKey val number: Int,
    val arabic: String,
    val transliteration: String,
    val meaningEn: String,
    val source: String,
    val sampleRefs: String,
)
