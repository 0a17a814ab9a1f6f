/*
 * Maps English scholar grade strings, matched as lowercase substrings, to a GradeClass for a whole
 * list or to an Arabic label for one grade.
 */
package com.jaltarel.islamic.domain

import com.jaltarel.islamic.data.HadithGrade

/** Classify / translate scholar grades of hadiths. */
object Grades {

    /** Highest-rank classification across all listed grades. */
    fun classify(grades: List<HadithGrade>): GradeClass {
        if (grades.isEmpty()) return GradeClass.UNKNOWN
        val g = grades.map { it.grade.lowercase() }
        // Branch order sets priority, so one sahih anywhere wins: ["daif", "hasan sahih"] gives
        // SAHIH.
        return when {
            g.any { it.contains("sahih") } -> GradeClass.SAHIH
            g.any { it.contains("hasan") } -> GradeClass.HASAN
            g.any { it.contains("daif") || it.contains("shadh") || it.contains("weak") } -> GradeClass.DAIF
            else -> GradeClass.UNKNOWN
        }
    }

    fun gradeAr(grade: String): String {
        val x = grade.lowercase()
        // The combined check comes first, otherwise "Hasan Sahih" would stop at the sahih branch;
        // unmatched grades are returned unchanged.
        return when {
            "sahih" in x && "hasan" in x -> "حسن صحيح"
            "sahih" in x -> "صحيح"
            "hasan" in x -> "حسن"
            "daif" in x -> "ضعيف"
            "shadh" in x -> "شاذ"
            else -> grade
        }
    }
}
