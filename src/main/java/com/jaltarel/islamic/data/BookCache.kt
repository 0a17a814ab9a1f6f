package com.jaltarel.islamic.data

/**
 * Every field lacks a default, so each must be supplied when constructing.
 */
data class BookCache(
    val slug: String,
    val title: String,
    val author: String,
    val category: String,
    val sourceName: String,
    val sourceUrl: String,
    val reuseBasis: String,
    val license: String,
    val totalChapters: Int,
    val downloadedAt: Long
)
