/*
 * Tafsir text for one ayah, addressed both globally and by surah position.
 */
package com.jaltarel.islamic.data

data class TafsirEntry(
    val edition: String,
    val globalNumber: Int,
    val surah: Int,
    val ayahInSurah: Int,
    val text: String,
    val source: String,
)
