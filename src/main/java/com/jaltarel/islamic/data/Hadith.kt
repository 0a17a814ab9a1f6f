/*
 * Value holding one hadith's text, collection, number, references and a list of grades.
 */
package com.jaltarel.islamic.data

data class Hadith(
    val id: Int,
    val collection: String,
    val number: String,
    val text: String,
    val grades: List<HadithGrade>,
    val referenceBook: String,
    val referenceHadith: String,
    val source: String
)
