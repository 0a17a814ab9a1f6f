/*
 * Room row for one downloaded surah of one reciter.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity

/**
 * Composite key permits one row per reciter and surah pair.
 */
@Entity(tableName = "downloads", primaryKeys = ["reciterId", "surah"])
data class DownloadRecord(
    val reciterId: String,
    val reciterName: String,
    val surah: Int,
    val surahName: String,
    val ayahCount: Int,
    val sizeBytes: Long,
    val createdAt: Long
)
