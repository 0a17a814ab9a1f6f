/*
 * One entry of Hadith.grades: who graded and the grade given.
 */
package com.jaltarel.islamic.data

data class HadithGrade(
    val grader: String,
    val grade: String
)
