/*
 * Checks HijriCalendar conversions in both directions against the Umm al-Qura dates in the class
 * comment, and the Ramadan and occasion helpers built on them.
 */
package com.jaltarel.islamic.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// Umm al-Qura facts: 1 Ramadan 1445 = 11 Mar 2024, 1 Shawwal 1445 = 10 Apr 2024, 10 Dhu al-Hijjah 1445 = 16 Jun 2024,
// 1 Muharram 1446 = 7 Jul 2024, 1 Ramadan 1446 = 1 Mar 2025.
class HijriCalendarTest {
    @Test fun conversionBothWaysAndArabicFormat() {
        val h = HijriCalendar.fromGregorian(LocalDate.of(2024, 3, 11))
        assertEquals(HijriDate(1445, 9, 1), h)
        assertEquals("1 رمضان 1445 هـ", h.formatAr())
        assertEquals("10 ذو الحجة 1445 هـ", HijriCalendar.fromGregorian(LocalDate.of(2024, 6, 16)).formatAr())
        assertEquals(LocalDate.of(2024, 7, 7), HijriCalendar.toGregorian(HijriDate(1446, 1, 1)))
    }

    @Test fun ramadan() {
        assertTrue(HijriCalendar.isRamadan(LocalDate.of(2024, 3, 11)))
        assertFalse(HijriCalendar.isRamadan(LocalDate.of(2024, 3, 10)))
        // Counts the days up to the first of Ramadan, 10 here.
        assertEquals(10, HijriCalendar.daysUntilRamadan(LocalDate.of(2024, 3, 1)))
        // On any day within Ramadan the count is 0.
        assertEquals(0, HijriCalendar.daysUntilRamadan(LocalDate.of(2024, 3, 20)))
        // From the day after Ramadan ends, the count runs to next year's start, 325 days away.
        assertEquals(325, HijriCalendar.daysUntilRamadan(LocalDate.of(2024, 4, 10)))
        assertEquals(LocalDate.of(2024, 3, 11), HijriCalendar.nextRamadanStart(LocalDate.of(2024, 2, 1)))
        // During Ramadan the next start is next year's.
        assertEquals(LocalDate.of(2025, 3, 1), HijriCalendar.nextRamadanStart(LocalDate.of(2024, 3, 20)))
    }

    @Test fun nextOccasion() {
        val (eid, eidDate) = HijriCalendar.nextOccasion(LocalDate.of(2024, 4, 10))
        // An occasion that falls on the given day is returned with that day, not skipped.
        assertEquals("عيد الفطر" to LocalDate.of(2024, 4, 10), eid.nameAr to eidDate) // today counts
        // The day after Eid al-Fitr, the next occasion is Arafah, one day before Eid al-Adha.
        assertEquals("يوم عرفة" to LocalDate.of(2024, 6, 15), HijriCalendar.nextOccasion(LocalDate.of(2024, 4, 11)).let { it.first.nameAr to it.second })
        // After Eid al-Adha every occasion of 1445 is past: the next is 1 Muharram 1446.
        val (newYear, date) = HijriCalendar.nextOccasion(LocalDate.of(2024, 6, 17))
        assertEquals("رأس السنة الهجرية" to LocalDate.of(2024, 7, 7), newYear.nameAr to date)
    }
}
