/*
 * Room row in reading_progress; slug is the key, so each slug keeps one lastChapter.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reading_progress")
data class ReadingProgress(
    @PrimaryKey val slug: String,
    val bookTitle: String,
    val lastChapter: Int,
    val updatedAt: Long
)
