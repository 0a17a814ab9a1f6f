package com.jaltarel.islamic.data

/** One library search result. */
data class LibraryHit(
    val bookSlug: String,
    val bookTitle: String,
    val author: String,
    val chapterNo: Int,
    val chapterTitle: String,
    val excerpt: String,
)
