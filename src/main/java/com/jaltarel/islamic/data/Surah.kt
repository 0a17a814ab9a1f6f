package com.jaltarel.islamic.data

/**
 * Nothing here checks number or ayahsCount ranges; any Int is accepted.
 */
data class Surah(
    val number: Int,
    val nameAr: String,
    val nameEn: String,
    val revelationType: String,
    val ayahsCount: Int,
    val source: String
)
