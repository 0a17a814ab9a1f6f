package com.jaltarel.islamic.domain

import com.jaltarel.islamic.data.PrayerLogEntry
import com.jaltarel.islamic.data.PrayerStatus
import java.time.LocalDate

/**
 * Prayer-tracker rules:
 *  - A day is "kept" only when all 5 obligatory prayers were performed
 *    (on time, qada or excused); any missed prayer breaks the streak.
 *  - A fully EXCUSED day neither breaks nor counts toward the streak.
 */
object Tracker {

    val OBLIGATORY = listOf(Prayer.FAJR, Prayer.DHUHR, Prayer.ASR, Prayer.MAGHRIB, Prayer.ISHA)

    /**
     * The first entry for that ISO date and prayer name wins. An unrecognised status string gives
     * null instead of throwing, so it counts as not kept.
     */
    fun statusOf(log: List<PrayerLogEntry>, date: LocalDate, prayer: Prayer): PrayerStatus? =
        log.firstOrNull { it.date == date.toString() && it.prayer == prayer.name }
            ?.let { runCatching { PrayerStatus.valueOf(it.status) }.getOrNull() }

    fun isDayKept(log: List<PrayerLogEntry>, date: LocalDate): Boolean =
        OBLIGATORY.all { p ->
            when (statusOf(log, date, p)) {
                PrayerStatus.ON_TIME, PrayerStatus.QADA, PrayerStatus.EXCUSED -> true
                else -> false
            }
        }

    fun isExcusedDay(log: List<PrayerLogEntry>, date: LocalDate): Boolean =
        OBLIGATORY.all { p -> statusOf(log, date, p) == PrayerStatus.EXCUSED }

    /** Consecutive kept days; starts from today if today is already kept, else from yesterday. */
    fun streak(log: List<PrayerLogEntry>, today: LocalDate = LocalDate.now()): Int {
        var day = if (isDayKept(log, today)) today else today.minusDays(1)
        var count = 0
        // Caps the backward walk at 3660 days, so a very long history still ends.
        repeat(3660) { // ~10 years cap
            // Checked before isDayKept, which also accepts EXCUSED. A fully excused day is
            // therefore skipped without being counted, and the walk goes on past it.
            if (isExcusedDay(log, day)) { day = day.minusDays(1); return@repeat }
            if (!isDayKept(log, day)) return count
            count++
            day = day.minusDays(1)
        }
        return count
    }

    /**
     * Counts every MISSED entry on any date, matching the raw status string.
     */
    fun qadaOwed(log: List<PrayerLogEntry>): Int =
        log.count { it.status == PrayerStatus.MISSED.name }

    fun onTimeCount(log: List<PrayerLogEntry>): Int =
        log.count { it.status == PrayerStatus.ON_TIME.name }
}
