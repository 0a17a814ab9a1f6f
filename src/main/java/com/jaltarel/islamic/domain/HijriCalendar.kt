package com.jaltarel.islamic.domain

import java.time.LocalDate
import java.time.chrono.HijrahChronology
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit

/**
 * Gregorian ⇄ Hijri conversion + Ramadan date arithmetic.
 * Uses java.time's HijrahChronology. Dates are LOCAL CIVIL calendar values (no zone).
 */
object HijriCalendar {

    fun fromGregorian(date: LocalDate): HijriDate {
        // HijrahChronology throws DateTimeException for dates outside its supported range.
        val h = HijrahChronology.INSTANCE.date(date)
        return HijriDate(h.get(ChronoField.YEAR), h.get(ChronoField.MONTH_OF_YEAR), h.get(ChronoField.DAY_OF_MONTH))
    }

    fun toGregorian(hijri: HijriDate): LocalDate =
        LocalDate.from(HijrahChronology.INSTANCE.date(hijri.year, hijri.month, hijri.day))

    fun isRamadan(date: LocalDate): Boolean = fromGregorian(date).month == 9

    /** Whole days remaining until 1 Ramadan (0 while it *is* Ramadan). */
    fun daysUntilRamadan(today: LocalDate): Long {
        val r = fromGregorian(today)
        if (r.month == 9) return 0
        // Month 9 already returned above, so month >= 9 here means this year's Ramadan is past and
        // the target is next Hijri year.
        val targetYear = if (r.month >= 9) r.year + 1 else r.year
        val start = toGregorian(HijriDate(targetYear, 9, 1))
        return ChronoUnit.DAYS.between(today, start)
    }

    fun nextRamadanStart(today: LocalDate): LocalDate {
        val r = fromGregorian(today)
        // Unlike daysUntilRamadan, during Ramadan itself this returns next year's 1 Ramadan, not
        // the current one.
        val targetYear = if (r.month >= 9) r.year + 1 else r.year
        return toGregorian(HijriDate(targetYear, 9, 1))
    }

    // ── Notable Hijri occasions (fixed month/day) ───────
    data class Occasion(val nameAr: String, val month: Int, val day: Int)

    val OCCASIONS = listOf(
        Occasion("رأس السنة الهجرية", 1, 1),  // Muharram 1
        Occasion("عاشوراء", 1, 10),            // 10 Muharram
        Occasion("المولد النبوي", 3, 12),       // 12 Rabi' al-awwal
        Occasion("الإسراء والمعراج", 7, 27),    // 27 Rajab
        Occasion("ليلة النصف من شعبان", 8, 15), // 15 Sha'ban
        Occasion("أول رمضان", 9, 1),            // 1 Ramadan
        Occasion("ليلة القدر (تحرّى في العشر الأواخر)", 9, 27), // 27 Ramadan
        Occasion("عيد الفطر", 10, 1),           // 1 Shawwal
        Occasion("يوم عرفة", 12, 9),            // 9 Dhu al-Hijjah
        Occasion("عيد الأضحى", 12, 10)          // 10 Dhu al-Hijjah
    )

    /** First occasion of the current Hijri year on or after `today`, else the first one of the next Hijri year. */
    fun nextOccasion(today: LocalDate): Pair<Occasion, LocalDate> {
        val r = fromGregorian(today)
        // try this Hijri year then the next
        for (o in OCCASIONS) {
            val g = toGregorian(HijriDate(r.year, o.month, o.day))
            // Depends on OCCASIONS being sorted by month then day. An occasion falling on today
            // counts as next.
            if (!g.isBefore(today)) return o to g
        }
        val o = OCCASIONS.first()
        /**
         * Reached only when every occasion of this Hijri year is already past.
         */
        val g = toGregorian(HijriDate(r.year + 1, o.month, o.day))
        return o to g
    }
}
