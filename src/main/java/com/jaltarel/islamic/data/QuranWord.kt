/*
 * Plain value, not a Room table, holding one word's text, translation and morphology fields.
 */
package com.jaltarel.islamic.data

data class QuranWord(
    val position: Int,
    val textUthmani: String,
    val transliteration: String,
    val translationEn: String,
    val root: String,
    val lemma: String,
    val pos: String,
    val morphologySource: String
)
