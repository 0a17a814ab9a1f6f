/*
 * Checks the prayer-log tracker's per-day rules, streak and counts, then the spaced-repetition
 * scheduler's intervals, ease limits and due dates. Log entries pair the obligatory prayers, in
 * order, with status names, giving one entry per prayer per date string. The scheduler steps feed
 * each returned state into the next review, all on the same day, so the chain is order-dependent.
 */
package com.jaltarel.islamic.domain

import com.jaltarel.islamic.data.PrayerLogEntry
import com.jaltarel.islamic.data.PrayerStatus
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TrackerSrsTest {
    private val today = LocalDate.of(2024, 5, 10)
    /**
     * zip stops at the shorter list, so passing fewer statuses logs only the first prayers of that
     * day.
     */
    private fun day(d: LocalDate, vararg s: String) = Tracker.OBLIGATORY.zip(s).map { (p, st) -> PrayerLogEntry(d.toString(), p.name, st) }

    @Test fun trackerStreakAndCounts() {
        val log = day(today, "ON_TIME", "ON_TIME", "ON_TIME", "ON_TIME", "ON_TIME") +
            day(today.minusDays(1), "QADA", "ON_TIME", "EXCUSED", "ON_TIME", "ON_TIME") +
            day(today.minusDays(2), "EXCUSED", "EXCUSED", "EXCUSED", "EXCUSED", "EXCUSED") +
            day(today.minusDays(3), "ON_TIME", "ON_TIME", "ON_TIME", "ON_TIME", "ON_TIME") +
            day(today.minusDays(4), "ON_TIME", "MISSED", "ON_TIME", "ON_TIME", "ON_TIME")
        // A day with QADA and EXCUSED entries still counts as kept; one MISSED prayer does not.
        assertTrue(Tracker.isDayKept(log, today.minusDays(1)))
        assertFalse(Tracker.isDayKept(log, today.minusDays(4)))
        assertTrue(Tracker.isExcusedDay(log, today.minusDays(2)))
        // Today, yesterday and the day before the excused day; the excused day is passed over, the missed one stops it.
        assertEquals(3, Tracker.streak(log, today))
        // Tomorrow is not yet kept (one prayer logged): the count starts from today.
        assertEquals(3, Tracker.streak(log + day(today.plusDays(1), "ON_TIME"), today.plusDays(1)))
        // Starting from a day that is not kept gives 0.
        assertEquals(0, Tracker.streak(log, today.minusDays(4)))
        assertEquals(1, Tracker.qadaOwed(log))
        // ON_TIME entries over the five days: 5 + 3 + 0 + 5 + 4 = 17.
        assertEquals(17, Tracker.onTimeCount(log))
        assertEquals(PrayerStatus.QADA, Tracker.statusOf(log, today.minusDays(1), Prayer.FAJR))
        // An unknown status name gives null rather than an exception.
        assertNull(Tracker.statusOf(listOf(PrayerLogEntry(today.toString(), "FAJR", "BOGUS")), today, Prayer.FAJR))
    }

    @Test fun spacedRepetitionSchedule() {
        val day0 = LocalDate.of(2024, 1, 1)
        val (s1, due1) = SpacedRepetition.review(SrsState(), SrsGrade.GOOD, day0)
        // A new card graded GOOD is due one day later.
        assertEquals(day0.plusDays(1), due1)
        val (s2, _) = SpacedRepetition.review(s1, SrsGrade.GOOD, day0)
        assertEquals(4, s2.intervalDays)
        val (s3, _) = SpacedRepetition.review(s2, SrsGrade.GOOD, day0)
        // The third GOOD multiplies the interval by the default ease: 4 × 2.5 = 10.
        assertEquals(SrsState(2.5, 10, 3, 0), s3) // 4 × 2.5
        val (s4, due4) = SpacedRepetition.review(s3, SrsGrade.EASY, day0)
        assertEquals(33, s4.intervalDays) // 10 × 2.5 × 1.3 = 32.5
        // EASY raises the ease by 0.15, from 2.5 to 2.65.
        assertEquals(2.65, s4.ease, 1e-9)
        assertEquals(day0.plusDays(33), due4)
        // Mastery holds at the 33-day interval but not at 10.
        assertTrue(SpacedRepetition.isMastered(s4))
        assertFalse(SpacedRepetition.isMastered(s3))
        val (hard, _) = SpacedRepetition.review(s3, SrsGrade.HARD, day0)
        // HARD turns 10 days into 12 and lowers the ease by 0.15.
        assertEquals(12, hard.intervalDays)
        assertEquals(2.35, hard.ease, 1e-9)
        val (again, dueAgain) = SpacedRepetition.review(s4, SrsGrade.AGAIN, day0)
        // AGAIN drops the ease by 0.2, resets the interval and the third field to 0 and sets the
        // fourth to 1; rounding removes floating-point noise.
        assertEquals(SrsState(2.45, 0, 0, 1), again.copy(ease = Math.round(again.ease * 100) / 100.0))
        assertEquals(day0, dueAgain)
        // 1.35 - 0.2 would fall below MIN_EASE, so it is clamped up; 2.95 + 0.15 is clamped down
        // to MAX_EASE.
        assertEquals(SpacedRepetition.MIN_EASE, SpacedRepetition.review(SrsState(ease = 1.35), SrsGrade.AGAIN, day0).first.ease, 0.0)
        assertEquals(SpacedRepetition.MAX_EASE, SpacedRepetition.review(SrsState(ease = 2.95), SrsGrade.EASY, day0).first.ease, 0.0)
        // A card is due on its due date, and not before it.
        assertTrue(SpacedRepetition.isDue(day0, day0))
        assertFalse(SpacedRepetition.isDue(day0.plusDays(1), day0))
    }
}
