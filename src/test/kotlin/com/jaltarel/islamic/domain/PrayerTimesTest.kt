/*
 * Checks the prayer-time calculator against reference clock times for Cairo, Makkah, London and
 * Helsinki, then checks the next-prayer lookup and the disliked-prayer windows built from one
 * day's times. Most checks go through assertNear, which compares only hour and minute, within a
 * tolerance in minutes. Tests share the Cairo coordinates, zone and day, so times from separate
 * calculate calls can be compared with each other.
 */
package com.jaltarel.islamic.domain

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PrayerTimesTest {
    private val cairo = ZoneId.of("Africa/Cairo")
    private val day = LocalDate.of(2024, 3, 20)
    /**
     * Calculates the Egyptian method at Cairo on the shared day; asr is the shadow factor, 1 for
     * the standard Asr and 2 for the doubled shadow.
     */
    private fun cairoTimes(asr: Int = 1) = PrayerCalculator.calculate(day, 30.0444, 31.2357, CalculationMethods.EGYPT, asr, cairo)
    /**
     * Drops the date and the seconds, so a time just after midnight on the next date counts as a
     * small number, not as more than 1440.
     */
    private fun minutes(t: LocalDateTime) = t.hour * 60 + t.minute
    private fun assertNear(expected: String, actual: LocalDateTime, tolerance: Int = 2) {
        val (h, m) = expected.split(":").map { it.toInt() }
        // For expected "04:32" the target is 272 minutes; an actual 04:33 gives diff 1, inside the
        // default tolerance of 2.
        val diff = minutes(actual) - (h * 60 + m)
        assertTrue("$actual vs $expected", kotlin.math.abs(diff) <= tolerance)
    }

    // Reference: the published Egyptian-method times for Cairo on the 2024 March equinox (UTC+2).
    @Test fun cairoEquinoxMatchesPublishedTimes() {
        val t = cairoTimes()
        // The result map's keys must come in the enum's declared order, one entry per Prayer, with
        // none missing or extra.
        assertEquals(Prayer.entries, t.keys.toList())
        assertNear("04:32", t.getValue(Prayer.FAJR))
        assertNear("05:59", t.getValue(Prayer.SUNRISE))
        assertNear("12:02", t.getValue(Prayer.DHUHR))
        assertNear("15:30", t.getValue(Prayer.ASR))
        assertNear("18:07", t.getValue(Prayer.MAGHRIB))
        assertNear("19:24", t.getValue(Prayer.ISHA))
        // Hanafi Asr (shadow twice the length) comes near 16:24.
        assertNear("16:24", cairoTimes(asr = 2).getValue(Prayer.ASR))
    }

    @Test fun methodRulesAndAdjustments() {
        val makkah = PrayerCalculator.calculate(LocalDate.of(2024, 1, 1), 21.4225, 39.8262, CalculationMethods.MAKKAH,
            zone = ZoneId.of("Asia/Riyadh"))
        assertNear("05:37", makkah.getValue(Prayer.FAJR))
        assertNear("12:24", makkah.getValue(Prayer.DHUHR))
        // Makkah sets Isha a fixed 90 minutes after Maghrib instead of at a sun angle, and the
        // Duration comparison is exact to the second.
        assertEquals(Duration.ofMinutes(90), Duration.between(makkah[Prayer.MAGHRIB], makkah[Prayer.ISHA]))
        // Tehran's 4.5° Maghrib falls after sunset (0.833°).
        val egypt = cairoTimes()
        val tehran = PrayerCalculator.calculate(day, 30.0444, 31.2357, CalculationMethods.TEHRAN, zone = cairo)
        assertTrue(tehran.getValue(Prayer.MAGHRIB).isAfter(egypt.getValue(Prayer.MAGHRIB).plusMinutes(10)))
        val adjusted = PrayerCalculator.calculate(day, 30.0444, 31.2357, CalculationMethods.EGYPT, zone = cairo,
            adjustments = mapOf(Prayer.DHUHR to 3))
        assertEquals(egypt.getValue(Prayer.DHUHR).plusMinutes(3), adjusted[Prayer.DHUHR])
        assertEquals(egypt[Prayer.FAJR], adjusted[Prayer.FAJR])
        // An unknown method id falls back to the Egyptian method rather than returning null or
        // throwing.
        assertEquals(CalculationMethods.EGYPT, CalculationMethods.byId("no-such-method"))
    }

    // London at midsummer: the sun never sinks 18° (nor 17°), so Fajr and Isha come from the night's length.
    @Test fun highLatitudeRules() {
        val june = LocalDate.of(2024, 6, 21)
        // part is the share of the night placed before sunrise for Fajr: the angle rule takes
        // 18/60, the middle rule a half, the seventh rule one seventh.
        for ((rule, part) in listOf("angle" to 18.0 / 60, "middle" to 0.5, "seventh" to 1.0 / 7)) {
            val t = PrayerCalculator.calculate(june, 51.5074, -0.1278, CalculationMethods.MWL, zone = ZoneId.of("Europe/London"),
                highLatRule = rule)
            val sunrise = minutes(t.getValue(Prayer.SUNRISE))
            val sunset = minutes(t.getValue(Prayer.MAGHRIB))
            assertNear("04:43", t.getValue(Prayer.SUNRISE))
            // Night is the day's minutes outside sunrise-to-sunset; with sunrise at 283 and sunset
            // at 1281 the day is 998 and the night 442, so the middle rule gives Fajr at 283 - 221
            // = 62, which is 01:02.
            val night = 1440 - (sunset - sunrise)
            // Adding 1440 before the modulo wraps a negative result onto the previous evening's
            // clock, and toInt truncates before the wrap.
            val fajr = ((sunrise - night * part).toInt() + 1440) % 1440
            assertTrue("$rule fajr", kotlin.math.abs(minutes(t.getValue(Prayer.FAJR)) - fajr) <= 1)
        }
        // Helsinki at midsummer: Makkah's Isha (Maghrib + 90) falls after midnight, on the next date, and is still next at 23:30.
        val helsinki = ZoneId.of("Europe/Helsinki")
        val isha = PrayerCalculator.calculate(june, 60.1699, 24.9384, CalculationMethods.MAKKAH, zone = helsinki).getValue(Prayer.ISHA)
        // Isha rolls onto the next date instead of wrapping back into the same date's early hours.
        assertEquals(june.plusDays(1), isha.toLocalDate())
        // At 23:30 the Isha after midnight still lies ahead, so nextPrayer returns that exact
        // pair.
        assertEquals(Prayer.ISHA to isha, PrayerCalculator.nextPrayer(june.atTime(23, 30), 60.1699, 24.9384, CalculationMethods.MAKKAH, zone = helsinki))
    }

    @Test fun nextPrayer() {
        val t = cairoTimes()
        fun next(at: LocalDateTime) = PrayerCalculator.nextPrayer(at, 30.0444, 31.2357, CalculationMethods.EGYPT, zone = cairo)
        // Sunrise is skipped: between Fajr and Dhuhr the next prayer is Dhuhr.
        assertEquals(Prayer.DHUHR to t.getValue(Prayer.DHUHR), next(day.atTime(5, 0)))
        // A prayer exactly at "now" is not next.
        assertEquals(Prayer.ASR to t.getValue(Prayer.ASR), next(t.getValue(Prayer.DHUHR)))
        // After Isha: tomorrow's Fajr.
        val (p, at) = next(day.atTime(23, 0))
        assertEquals(Prayer.FAJR, p)
        assertEquals(day.plusDays(1), at.toLocalDate())
        // Tomorrow's Fajr is recalculated for the next date, about a minute earlier than today's
        // 04:32.
        assertNear("04:31", at)
    }

    @Test fun karahaWindows() {
        val d = LocalDate.of(2024, 3, 20)
        // No Isha entry: the windows need Fajr through Maghrib plus the next day's Fajr.
        val times = mapOf(Prayer.FAJR to d.atTime(4, 30), Prayer.SUNRISE to d.atTime(6, 0), Prayer.DHUHR to d.atTime(12, 0),
            Prayer.ASR to d.atTime(15, 30), Prayer.MAGHRIB to d.atTime(18, 0))
        val nextFajr = d.plusDays(1).atTime(4, 30)
        val w = KarahaTimes.windows(times, nextFajr)
        assertEquals(
            listOf(d.atTime(4, 30) to d.atTime(6, 15), d.atTime(6, 15) to d.atTime(11, 50), d.atTime(11, 50) to d.atTime(12, 0),
                d.atTime(15, 30) to d.atTime(18, 0), d.plusDays(1).atTime(1, 0) to nextFajr), // night 630 min, last third from +420
            w.map { it.start to it.end })
        // contains is half-open: the start is inside the window and the end is not, so 06:15 falls
        // only in the second window.
        assertTrue(w[0].contains(d.atTime(6, 14)))
        assertFalse(w[0].contains(d.atTime(6, 15)))
        assertTrue(w[1].contains(d.atTime(6, 15)))
        // Without Asr no windows are made at all, not a shorter list.
        assertEquals(emptyList<TimeWindow>(), KarahaTimes.windows(times - Prayer.ASR, nextFajr))
    }
}
