package com.jaltarel.islamic.data

/**
 * Any lastChapter and updatedAt are accepted; nothing here checks range or sign.
 */
data class ReadingProgress(
    val slug: String,
    val bookTitle: String,
    val lastChapter: Int,
    val updatedAt: Long
)
