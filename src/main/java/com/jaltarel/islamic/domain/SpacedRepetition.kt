package com.jaltarel.islamic.domain

import java.time.LocalDate
import kotlin.math.roundToInt

/**
 * SM-2-style spaced repetition scheduler (pure function — time is injected,
 * so it is trivially unit-testable and has no Android dependency).
 *
 * Grading map:
 *   AGAIN → forgot: reset, interval 0 (due now), ease penalized.
 *   HARD  → recalled with effort: interval grows slowly, ease dips.
 *   GOOD  → recalled normally: standard growth.
 *   EASY  → effortless: bigger growth, ease rises.
 */
object SpacedRepetition {

    /**
     * Bounds applied whenever ease changes; GOOD leaves ease as is, so the bounds only matter for
     * AGAIN, HARD and EASY.
     */
    const val MIN_EASE = 1.3
    const val MAX_EASE = 3.0

    /**
     * Returns the next state for grading a card today, together with its due date.
     * @param today The local date the review happens (inject for tests).
     */
    fun review(state: SrsState, grade: SrsGrade, today: LocalDate): Pair<SrsState, LocalDate> {
        val s = state
        val next: SrsState = when (grade) {
            // Interval 0 makes the due date today. Resetting repetitions means the next GOOD
            // restarts at 1 day, then 4.
            SrsGrade.AGAIN -> s.copy(
                ease = (s.ease - 0.2).coerceAtLeast(MIN_EASE),
                repetitions = 0,
                intervalDays = 0,
                lapses = s.lapses + 1,
            )
            SrsGrade.HARD -> {
                // A first-time HARD gives 1 day. After that it grows by ×1.2 regardless of ease,
                // e.g. 10 → 12.
                val interval = if (s.repetitions == 0) 1
                else (s.intervalDays * 1.2).roundToInt().coerceAtLeast(1)
                s.copy(
                    ease = (s.ease - 0.15).coerceAtLeast(MIN_EASE),
                    repetitions = s.repetitions + 1,
                    intervalDays = interval,
                )
            }
            // Ease is unchanged here. Example: interval 4, ease 2.5 → 10 days.
            SrsGrade.GOOD -> {
                val interval = when (s.repetitions) {
                    0 -> 1
                    1 -> 4
                    else -> (s.intervalDays * s.ease).roundToInt().coerceAtLeast(1)
                }
                s.copy(repetitions = s.repetitions + 1, intervalDays = interval)
            }
            SrsGrade.EASY -> {
                // Example: interval 10, ease 2.5 → 10 × 2.5 × 1.3 = 32.5, rounded to 33.
                val interval = when (s.repetitions) {
                    0 -> 2
                    1 -> 6
                    else -> (s.intervalDays * s.ease * 1.3).roundToInt().coerceAtLeast(1)
                }
                s.copy(
                    ease = (s.ease + 0.15).coerceAtMost(MAX_EASE),
                    repetitions = s.repetitions + 1,
                    intervalDays = interval,
                )
            }
        }
        val due = today.plusDays(next.intervalDays.toLong())
        return next to due
    }

    /**
     * A card is due on its due date and any day after.
     */
    fun isDue(dueDate: LocalDate, today: LocalDate): Boolean = !dueDate.isAfter(today)

    /** Card is "mastered" once its interval reaches 3 weeks. */
    fun isMastered(state: SrsState): Boolean = state.intervalDays >= 21
}
