package com.jaltarel.islamic.data

/**
 * id and createdAt default to 0 when the caller supplies none.
 */
data class TalaqqiComment(
    val id: Long = 0,
    val recordingId: Long,
    val author: String,
    val text: String,
    val createdAt: Long = 0,
)
