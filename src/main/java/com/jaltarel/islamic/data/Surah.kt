/*
 * Room row in surahs keyed by number, so each surah number stores one row of names and ayahsCount.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "surahs")
data class Surah(
    @PrimaryKey val number: Int,
    val nameAr: String,
    val nameEn: String,
    val revelationType: String,
    val ayahsCount: Int,
    val source: String
)
