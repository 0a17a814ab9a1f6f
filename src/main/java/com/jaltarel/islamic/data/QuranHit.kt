package com.jaltarel.islamic.data

/** One Quran search result. */
data class QuranHit(
    val surah: Int,
    val ayahInSurah: Int,
    val globalNumber: Int,
    val textUthmani: String,
    val juz: Int,
    val page: Int,
    val surahNameAr: String,
)
