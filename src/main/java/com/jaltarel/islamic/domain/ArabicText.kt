package com.jaltarel.islamic.domain

/**
 * Arabic text normalization: strips diacritics, unifies hamza/alef and similar
 * letter forms, and collapses punctuation and whitespace so texts can be compared.
 */
object ArabicText {
    private val DIACRITICS = Regex("[\\u064B-\\u065F\\u0670\\u0640\\u0674\\u06D6-\\u06ED]")
    /**
     * Everything except Arabic letters and whitespace, Latin letters and digits included, becomes
     * a space.
     */
    private val PUNCT = Regex("[^\\u0621-\\u064A\\u066E-\\u06D3\\s]")

    fun normalize(text: String): String {
        var t = text.replace(DIACRITICS, "")
            .replace('\u0623', '\u0627') // أ
            .replace('\u0625', '\u0627') // إ
            .replace('\u0622', '\u0627') // آ
            .replace('\u0671', '\u0627') // ٱ
            .replace('\u0649', '\u064A') // ى
            .replace('\u0629', '\u0647') // ة
            .replace('\u0624', '\u0648') // ؤ
            .replace('\u0626', '\u064A') // ئ
        t = t.replace(PUNCT, " ")
        return t.trim().replace(Regex("\\s+"), " ")
    }

    fun words(text: String): List<String> {
        // Empty or all-punctuation input normalizes to "", which split turns into [""]; the filter
        // leaves an empty list.
        return normalize(text).split(" ").filter { it.isNotBlank() }
    }
}
