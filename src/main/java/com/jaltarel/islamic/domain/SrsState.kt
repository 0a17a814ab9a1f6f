package com.jaltarel.islamic.domain

/** SM-2-style spaced-repetition state for a card. */
data class SrsState(
    val ease: Double = 2.5,          // ease factor (>= 1.3)
    val intervalDays: Int = 0,       // current interval in days
    val repetitions: Int = 0,        // consecutive successful reviews
    val lapses: Int = 0,
)
