/*
 * Room entity that stores one Quran verse per row in the ayahs table.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * globalNumber alone is the primary key, so surah plus ayahInSurah is not enforced unique.
 */
@Entity(tableName = "ayahs")
data class Ayah(@PrimaryKey val globalNumber: Int, val surah: Int, val ayahInSurah: Int,
                val textUthmani: String, val juz: Int, val page: Int, val sajda: Boolean)
