package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Nothing here checks that ayahFrom does not exceed ayahTo.
 */
@Entity(tableName = "talaqqi_recordings")
data class TalaqqiRecording(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val surah: Int,
    val ayahFrom: Int,
    val ayahTo: Int,
    val filePath: String,
    val durationMs: Long = 0,
    val note: String = "",
    val createdAt: Long = 0,
)
