/*
 * Room entity for the book_cache table, holding one row of book metadata per slug plus a Long
 * downloadedAt.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unlike Book, every column is required, and authorDeathAh, language, totalChars and pdfUrl are
 * absent.
 */
@Entity(tableName = "book_cache")
data class BookCache(
    @PrimaryKey val slug: String,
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
