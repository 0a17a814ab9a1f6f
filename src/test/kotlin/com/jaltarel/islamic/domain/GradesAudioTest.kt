/*
 * Checks how Grades picks a class from several hadith grades and gives their Arabic names, and how
 * AudioLevel turns amplitude samples into peak, mean and an Arabic verdict, plus its duration
 * formatting.
 */
package com.jaltarel.islamic.domain

import com.jaltarel.islamic.data.HadithGrade
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class GradesAudioTest {
    @Test fun hadithGrades() {
        fun classify(vararg g: String) = Grades.classify(g.map { HadithGrade("x", it) })
        // The strongest grade in the list wins, whatever its position.
        assertEquals(GradeClass.SAHIH, classify("Daif", "Hasan Sahih"))
        assertEquals(GradeClass.HASAN, classify("Daif", "Hasan"))
        assertEquals(GradeClass.DAIF, classify("Shadh"))
        // A grade name that is not recognised, or an empty list, gives UNKNOWN.
        assertEquals(GradeClass.UNKNOWN, classify("Maudu"))
        assertEquals(GradeClass.UNKNOWN, classify())
        assertEquals(listOf("حسن صحيح", "صحيح", "حسن", "ضعيف", "شاذ", "Maudu"),
            listOf("Hasan Sahih", "Sahih", "Hasan", "Daif", "Shadh", "Maudu").map { Grades.gradeAr(it) })
    }

    @Test fun audioLevel() {
        assertEquals(AudioStats(0, 0, "لا توجد عينات صوت"), AudioLevel.fromAmplitudes(emptyList()))
        // Peak 700 and mean (700 + 100) / 2 = 400.
        assertEquals(AudioStats(700, 400, "مستوى الصوت منخفض جدًا — قرّب الهاتف وتكلم بوضوح"), AudioLevel.fromAmplitudes(listOf(700, 100)))
        assertEquals("مستوى الصوت مرتفع جدًا وقد يتشوه — ابعد الهاتف قليلًا", AudioLevel.fromAmplitudes(listOf(31000, 10)).verdictAr)
        // Mean 1200 / 4 = 300, with peak 900.
        assertEquals(AudioStats(900, 300, "الصوت منخفض في أغلبه — ارفع صوتك قليلًا"), AudioLevel.fromAmplitudes(listOf(900, 100, 100, 100)))
        // Mean 1200 / 3 = 400 gives the suitable verdict.
        assertEquals(AudioStats(1000, 400, "مستوى الصوت مناسب للتسجيل"), AudioLevel.fromAmplitudes(listOf(1000, 100, 100)))
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            // Time is cut down, not rounded: 61999 ms gives 1:01 and 999 ms gives 0:00; an hour
            // shows as 60:00, in minutes.
            assertEquals(listOf("1:01", "0:00", "60:00"), listOf(61999L, 999L, 3_600_000L).map { AudioLevel.formatDuration(it) })
        } finally { Locale.setDefault(saved) }
    }
}
