package com.jaltarel.islamic.data

/**
 * Data class equality compares all seven fields, including the text and sajda.
 */
data class Ayah(val globalNumber: Int, val surah: Int, val ayahInSurah: Int,
                val textUthmani: String, val juz: Int, val page: Int, val sajda: Boolean)
