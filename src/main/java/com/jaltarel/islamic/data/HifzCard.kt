package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One memorisation card — a range inside a surah (e.g. al-Baqarah 1..10),
 * plus its spaced-repetition scheduling state.
 */
@Entity(tableName = "hifz_cards")
data class HifzCard(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val surah: Int,
    val fromAyah: Int,
    val toAyah: Int,
    val ease: Double = 2.5,      // ease factor — how easy this card has proven to retain.
    val intervalDays: Int = 0,   // current gap between reviews, in days.
    val repetitions: Int = 0,    // number of successful reviews.
    val lapses: Int = 0,         // times it was forgotten.
    val dueDate: String,         // the day this card next comes up for review.
    val createdAt: Long = 0,
)
