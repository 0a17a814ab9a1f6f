package com.jaltarel.islamic.data

import androidx.room.Entity

/** One day+prayer's recorded status — a slim row for rendering history. */
@Entity(tableName = "prayer_log", primaryKeys = ["date", "prayer"])
data class PrayerLogEntry(
    val date: String,
    val prayer: String,
    val status: String,
)
