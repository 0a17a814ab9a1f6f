package com.jaltarel.islamic.domain

/**
 * Lightweight, offline tajweed rule detector.
 * Works on Unicode Quran text; groups letters into "clusters" (base letter +
 * diacritics) and classifies each cluster with a rule based on the letter and
 * its vowel, plus the following letter for noon-sakin rules.
 */
object Tajweed {

    private const val FATHA = '\u064e'
    private const val DAMMA = '\u064f'
    private const val KASRA = '\u0650'
    private const val SUKUN = '\u0652'
    private const val SHADDA = '\u0651'
    private const val DAGGER = '\u0670'
    private const val MADDAH = '\u0653'
    private val TANWIN = setOf('\u064b', '\u064c', '\u064d')

    private val QALQALA_LETTERS = setOf('ق', 'ط', 'ب', 'ج', 'د')
    private val IZHAR_LETTERS = setOf('ء', 'ه', 'ع', 'ح', 'غ', 'خ', 'أ', 'إ', 'آ')
    private val IDGHAM_LETTERS = setOf('ي', 'ر', 'م', 'ل', 'و', 'ن')

    /** Diacritics that get attached to the preceding base letter. */
    private val DIACRITICS = setOf(
        '\u064b', '\u064c', '\u064d', FATHA, DAMMA, KASRA, SHADDA, SUKUN, MADDAH, DAGGER,
        '\u06e1', '\u06dc', '\u06df', '\u06e0', '\u06e2', '\u06e3', '\u06e4', '\u06e5',
        '\u06e6', '\u06e7', '\u06e8', '\u06ea', '\u06ed',
    )

    /**
     * Anything from U+064B up to but not including U+0653 also counts, even if it is not in the
     * set.
     */
    private fun isDiacritic(c: Char): Boolean =
        c in DIACRITICS || c in '\u064b' until '\u0653'

    /** Group text into clusters: each base letter with its attached marks. */
    fun clusters(text: String): List<String> {
        val out = mutableListOf<String>()
        val sb = StringBuilder()
        for (ch in text) {
            // A mark with no preceding character becomes its own cluster; baseLetter then yields '
            // ' for it.
            if (isDiacritic(ch) && sb.isNotEmpty()) sb.append(ch) else {
                if (sb.isNotEmpty()) out.add(sb.toString())
                // Spaces are not diacritics, so each space becomes its own cluster. The word-end
                // and next-letter checks rely on this.
                sb.clear(); sb.append(ch)
            }
        }
        if (sb.isNotEmpty()) out.add(sb.toString())
        return out
    }

    private fun baseLetter(cluster: String): Char = cluster.firstOrNull { !isDiacritic(it) } ?: ' '

    fun colorize(text: String): List<TajweedSegment> {
        val cl = clusters(text)
        val seg = mutableListOf<TajweedSegment>()

        for ((i, c) in cl.withIndex()) {
            val base = baseLetter(c)
            val hasShadda = SHADDA in c
            val hasSukun = SUKUN in c
            val hasTanwin = c.any { it in TANWIN }
            val hasMadd = c.any { it == MADDAH || it == DAGGER }

            // Madd mark or dagger alif on the cluster itself
            var rule: TajweedRule? = if (hasMadd) TajweedRule.MADD else null

            // Ghunna: noon/meem with shadda
            if ((base == 'ن' || base == 'م') && hasShadda) {
                rule = TajweedRule.GHUNNA
            }

            // Qalqala: specific letters with sukun or at the end of a word
            if (base in QALQALA_LETTERS && (hasSukun || (i == cl.lastIndex || (i + 1 <= cl.lastIndex && cl.getOrNull(i + 1)?.startsWith(" ") == true)))) {
                if (rule == null) rule = TajweedRule.QALQALA
            }

            // Madd: short vowel followed by matching long vowel letter
            if (rule == null) {
                // a letter followed by alif after fatha, waw after damma, ya after kasra
                val prev = if (i > 0) cl[i - 1] else null
                if (prev != null) {
                    if (base == 'ا' && prev.contains(FATHA)) rule = TajweedRule.MADD
                    else if (base == 'و' && prev.contains(DAMMA)) rule = TajweedRule.MADD
                    else if (base == 'ي' && prev.contains(KASRA)) rule = TajweedRule.MADD
                }
            }

            // Noon-sakin / tanwin rules
            val noonSakin = base == 'ن' &&
                    (hasSukun || (!hasShadda && c.none { it == FATHA || it == DAMMA || it == KASRA }))
            if (noonSakin || hasTanwin) {
                if (rule == null) {
                    // find next non-space cluster's base
                    val next = (i + 1 until cl.size).firstOrNull { cl[it].isNotBlank() }?.let { cl[it] }
                    val nb = next?.let { baseLetter(it) }
                    if (nb != null && nb != ' ') {
                        rule = when {
                            nb == 'ب' -> TajweedRule.IQLAB
                            nb in IZHAR_LETTERS -> TajweedRule.IZHAR
                            nb in IDGHAM_LETTERS -> TajweedRule.IDGHAM
                            else -> TajweedRule.IKHFA
                        }
                    }
                }
            }

            // Merge adjacent segments with same rule for cleaner output
            val last = seg.lastOrNull()
            // Null-rule clusters merge too, so unmarked text comes out as single runs.
            if (last != null && last.rule == rule) {
                seg[seg.lastIndex] = TajweedSegment(last.text + c, rule)
            } else {
                seg.add(TajweedSegment(c, rule))
            }
        }
        return seg
    }
}
