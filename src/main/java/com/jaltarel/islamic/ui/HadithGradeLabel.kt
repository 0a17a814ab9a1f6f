/*
 * Formats one grade as "grader: grade" for joinToString in hadith cards.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.HadithGrade

internal object HadithGradeLabel : (HadithGrade) -> CharSequence {
    override fun invoke(it: HadithGrade): CharSequence =
        "${it.grader}: ${it.grade}"
}
