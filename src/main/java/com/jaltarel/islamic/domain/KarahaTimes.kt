/*
 * Builds five labelled windows for one day from a prayer-time map and the following Fajr: three
 * disliked periods, the Duha period and the last third of night. They are returned in a fixed
 * order starting at Fajr.
 */
package com.jaltarel.islamic.domain

import java.time.Duration
import java.time.LocalDateTime

/** Disliked-time (Makruh) windows + last third of night for a day, given prayer times.
 *  `nextFajr` is tomorrow's Fajr (for the last-third-of-night). */
object KarahaTimes {
    /**
     * A missing Fajr, Sunrise, Dhuhr, Asr or Maghrib entry yields an empty list; Isha is never
     * read.
     */
    fun windows(times: Map<Prayer, LocalDateTime>, nextFajr: LocalDateTime): List<TimeWindow> {
        val fajr = times[Prayer.FAJR] ?: return emptyList()
        val shuruq = times[Prayer.SUNRISE] ?: return emptyList()
        val dhuhr = times[Prayer.DHUHR] ?: return emptyList()
        val asr = times[Prayer.ASR] ?: return emptyList()
        val maghrib = times[Prayer.MAGHRIB] ?: return emptyList()

        // Fixed offsets: the after-Fajr window ends 15 minutes after sunrise, and the zenith
        // window starts 10 minutes before Dhuhr.
        val afterFajrEnd = shuruq.plusMinutes(15)
        val zenithStart = dhuhr.minusMinutes(10)
        // Night spans Maghrib to the next Fajr. Integer division truncates, so a 600-minute night
        // puts the last third 400 minutes after Maghrib.
        val nightMin = Duration.between(maghrib, nextFajr).toMinutes()
        val lastThirdStart = maghrib.plusMinutes((nightMin * 2) / 3)

        // The Duha window shares both its boundaries with the two disliked windows on either side.
        return listOf(
            TimeWindow("كراهة: بعد الفجر حتى ارتفاع الشمس", fajr, afterFajrEnd,
                "من صلاة الفجر حتى ترتفع الشمس قيد رمح (نحو 15–20 دقيقة بعد الشروق، تقديري ويختلف بالمذاهب)"),
            TimeWindow("وقت الضحى", afterFajrEnd, zenithStart,
                "من ارتفاع الشمس حتى قبيل الزوال"),
            TimeWindow("كراهة: عند الزوال", zenithStart, dhuhr,
                "حتى تزول الشمس عن كبد السماء (نحو 10 دقائق قبل الظهر، تقديري)"),
            TimeWindow("كراهة: بعد العصر حتى الغروب", asr, maghrib,
                "من صلاة العصر حتى غروب الشمس"),
            TimeWindow("الثلث الأخير من الليل", lastThirdStart, nextFajr,
                "وقت التهجد والدعاء — محسوب من المغرب إلى فجر اليوم التالي")
        )
    }
}
