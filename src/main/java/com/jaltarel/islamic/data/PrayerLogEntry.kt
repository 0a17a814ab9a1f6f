package com.jaltarel.islamic.data

/** One day+prayer's recorded status — a slim row for rendering history. */
data class PrayerLogEntry(
    val date: String,
    val prayer: String,
    val status: String,
)
