package com.jaltarel.islamic.domain

import java.time.LocalDate
import kotlin.math.ceil

/**
 * Estimates of owed make-up prayers and fasts from the user's own history, counted in whole days.
 * The figures are rough seed numbers, not rulings.
 */
object QadaEstimator {

    /**
     * @param missedDaysPerYear average days missed per year after [ageStartedRegular].
     * @param haydDaysPerMonth days per month excused by hayd, subtracted from the total.
     */
    fun estimatePrayers(
        ageNow: Int,
        ageAccountable: Int,
        ageStartedRegular: Int,
        missedDaysPerYear: Int,
        haydDaysPerMonth: Int,
    ): QadaEstimate {
        val years = maxOf(0, ageNow - ageAccountable)
        val irregularYears = maxOf(0, ageStartedRegular - ageAccountable)
        val regularYears = maxOf(0, ageNow - ageStartedRegular)
        // Every day of the irregular years is owed. With accountable 15, regular 20, now 30 and 10
        // missed per year, this gives 5*365 + 10*10 = 1925.
        val raw = irregularYears * 365 + regularYears * missedDaysPerYear.coerceAtLeast(0)
        // Hayd spans all accountable years and is capped at raw, so owed never goes negative.
        val excused = (years * 12 * haydDaysPerMonth.coerceAtLeast(0)).coerceAtMost(raw)
        val owed = (raw - excused).coerceAtLeast(0)
        // Each owed day is one of each of the five prayers.
        return QadaEstimate(owedDays = owed, perPrayer = owed, totalPrayers = owed * 5, excusedDaysSubtracted = excused)
    }

    /** Days missed to hayd are excluded from the owed fasts. */
    fun estimateFasts(ramadansMissed: Int, daysPerRamadan: Int = 30, haydDaysPerRamadan: Int = 0): Int =
        ramadansMissed.coerceAtLeast(0) * (daysPerRamadan - haydDaysPerRamadan).coerceAtLeast(0)

    /** Finish date at [perDay] on a schedule; null when no positive rate is set. */
    fun completionDate(owedTotal: Int, perDay: Int, from: LocalDate): LocalDate? {
        // A zero or negative rate would never finish, and this also avoids dividing by zero.
        if (perDay <= 0) return null
        if (owedTotal <= 0) return from
        // A partial last day counts in full, so 10 owed at 3 per day takes 4 days.
        val days = ceil(owedTotal.toDouble() / perDay).toLong()
        return from.plusDays(days)
    }
}
