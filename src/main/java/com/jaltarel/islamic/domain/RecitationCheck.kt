/*
 * Aligns reference words against spoken words and scores the result. compare splits both texts
 * with ArabicText.words, fills a suffix longest-common-subsequence table, then walks it from the
 * front to emit MATCH, MISSING and EXTRA entries in order; matchPercent reduces that list to a
 * whole percentage.
 */
package com.jaltarel.islamic.domain

import kotlin.math.roundToInt

// Word-level recitation comparison: a plain longest-common-subsequence
// alignment of the reference words against the spoken words.
object RecitationCheck {

    /**
     * LCS word alignment. Complexity is O(n·m) on word counts.
     */
    fun compare(reference: String, spoken: String): List<WordDiff> {
        val ref = ArabicText.words(reference)
        val heard = ArabicText.words(spoken)
        if (ref.isEmpty()) return heard.map { WordDiff(null, it, WordStatus.EXTRA) }
        if (heard.isEmpty()) return ref.map { WordDiff(it, null, WordStatus.MISSING) }

        // dp[i][j] = LCS length of ref[i..] and heard[j..]
        val dp = Array(ref.size + 1) { IntArray(heard.size + 1) }
        // Filled backward so dp[i + 1][..] and dp[i][j + 1] are already set; the extra last row
        // and column stay 0 as the empty-suffix base.
        for (i in ref.indices.reversed()) {
            for (j in heard.indices.reversed()) {
                dp[i][j] = if (ref[i] == heard[j]) {
                    dp[i + 1][j + 1] + 1
                } else {
                    maxOf(dp[i + 1][j], dp[i][j + 1])
                }
            }
        }

        val out = mutableListOf<WordDiff>()
        var i = 0
        var j = 0
        while (i < ref.size && j < heard.size) {
            when {
                ref[i] == heard[j] -> {
                    out += WordDiff(ref[i], heard[j], WordStatus.MATCH)
                    i++
                    j++
                }
                // On a tie the reference word is reported MISSING first, which fixes which of
                // several equally long alignments is produced.
                dp[i + 1][j] >= dp[i][j + 1] -> {
                    out += WordDiff(ref[i], null, WordStatus.MISSING)
                    i++
                }
                else -> {
                    out += WordDiff(null, heard[j], WordStatus.EXTRA)
                    j++
                }
            }
        }
        // Once one side runs out, the other side's leftover words are appended unmatched.
        while (i < ref.size) {
            out += WordDiff(ref[i], null, WordStatus.MISSING)
            i++
        }
        while (j < heard.size) {
            out += WordDiff(null, heard[j], WordStatus.EXTRA)
            j++
        }
        return out
    }

    /** Score: exact matches ÷ words actually in the reference, 0..100. */
    fun matchPercent(diffs: List<WordDiff>): Int {
        val refCount = diffs.count { it.refWord != null }
        // No reference words, including an empty list, gives 0 instead of dividing by zero.
        if (refCount == 0) return 0
        val matched = diffs.count { it.status == WordStatus.MATCH }
        // For example, 3 matches out of 4 reference words gives 75; EXTRA entries never lower the
        // score.
        return (matched * 100.0 / refCount).roundToInt()
    }
}
