package com.jaltarel.islamic.data

/**
 * One tafsir text for an edition and globalNumber, with its source.
 */
data class TafsirCache(
    val edition: String,
    val globalNumber: Int,
    val text: String,
    val source: String,
)
