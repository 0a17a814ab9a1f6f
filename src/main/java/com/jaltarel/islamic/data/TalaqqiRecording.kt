package com.jaltarel.islamic.data

/**
 * Nothing here checks that ayahFrom does not exceed ayahTo.
 */
data class TalaqqiRecording(
    val id: Long = 0,
    val surah: Int,
    val ayahFrom: Int,
    val ayahTo: Int,
    val filePath: String,
    val durationMs: Long = 0,
    val note: String = "",
    val createdAt: Long = 0,
)
