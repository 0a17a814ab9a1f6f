/*
 * Immutable description of one book with its author, category, source, licence and size details.
 */
package com.jaltarel.islamic.data

/**
 * Only slug through license must be passed; authorDeathAh defaults to null, language to ar, counts
 * to zero and other strings to empty.
 */
data class Book(val slug: String, val title: String, val author: String,
                val category: String, val sourceName: String, val license: String,
                val authorDeathAh: Int? = null,
                val sourceUrl: String = "",
                val reuseBasis: String = "",
                val language: String = "ar",
                val totalChapters: Int = 0,
                val totalChars: Long = 0,
                val pdfUrl: String = "")
