/*
 * Computes zakat amounts as pure functions. Livestock counts map to the animals owed, and gold,
 * silver, money, crops, buried treasure and fitr map to Doubles from quantities and prices.
 * Nothing is stored between calls, so the methods can be called in any order.
 */
package com.jaltarel.islamic.domain

import kotlin.math.max

object ZakatCalc {
    /**
     * Share of value owed once a nisab is reached; gold, silver and money all apply it.
     */
    const val RATE = 0.025
    const val GOLD_NISAB_GRAMS = 85.0
    const val SILVER_NISAB_GRAMS = 595.0

    /**
     * Above 300 the count is divided by 100 with integer division, so 450 gives 4.
     */
    fun sheepZakat(count: Int): Int = when {
        count < 40 -> 0
        count in 40..120 -> 1
        count in 121..200 -> 2
        count in 201..300 -> 3
        else -> count / 100
    }

    /**
     * Returns (units of 30, units of 40) and picks the exact split with the fewest units. For 70,
     * t=0 leaves 70, which 30 does not divide. t=1 leaves 30, which gives 1 to 1.
     */
    fun cattleZakat(count: Int): Pair<Int, Int> {
        if (count < 30) return 0 to 0
        val maxT = count / 40
        var best: Pair<Int, Int>? = null
        var bestScore = Int.MAX_VALUE
        for (t in 0..maxT) {
            val rem = count - t * 40
            if (rem % 30 == 0) {
                val tb = rem / 30
                val score = t + tb
                if (score < bestScore) {
                    bestScore = score
                    best = tb to t
                }
            }
        }
        if (best != null) return best

        // Reached only when no exact split exists; for example, 35 falls in the 30..39 bracket and
        // gives 1 to 0.
        return when (count) {
            in 30..39 -> 1 to 0
            in 40..59 -> 0 to 1
            in 60..69 -> 2 to 0
            in 70..79 -> 1 to 1
            in 80..89 -> 0 to 2
            in 90..99 -> 3 to 0
            in 100..109 -> 2 to 1
            in 110..119 -> 1 to 2
            else -> 0 to 3
        }
    }

    fun camelsZakat(count: Int): String = when {
        count < 5 -> "لا زكاة"
        count in 5..9 -> "شاة واحدة"
        count in 10..14 -> "شاتان"
        count in 15..19 -> "3 شياه"
        count in 20..24 -> "4 شياه"
        count in 25..35 -> "بنت مخاض (سنة)"
        count in 36..45 -> "بنت لبون (سنتان)"
        count in 46..60 -> "حقة (3 سنوات)"
        count in 61..75 -> "جذعة (4 سنوات)"
        count in 76..90 -> "بنتا لبون"
        count in 91..120 -> "حقتان"
        else -> {
            var pair = 0 to 0
            var bestScore = Int.MAX_VALUE
            val maxM = count / 50
            for (m in 0..maxM) {
                val rem = count - m * 50
                if (rem % 40 == 0) {
                    val n = rem / 40
                    val score = n + m
                    if (score < bestScore) {
                        bestScore = score
                        pair = n to m
                    }
                }
            }
            val (n, m) = pair
            // When no exact split exists, as for 121, pair stays 0 to 0 and the built string is
            // empty, so the generic per-40/per-50 label is returned instead.
            buildString {
                if (n > 0) append("$n بنت لبون")
                if (n > 0 && m > 0) append(" + ")
                if (m > 0) append("$m حقة")
            }.ifEmpty { "في كل 40 بنت لبون وفي كل 50 حقة" }
        }
    }

    /**
     * Negative person counts are clamped to zero, so the result is never negative for a
     * non-negative perPerson.
     */
    fun fitrZakat(persons: Int, perPerson: Double): Double = perPerson * max(0, persons)
    fun cropsZakat(kg: Double, irrigated: Boolean): Double {
        // Below 653 kg nothing is due. At or above it, the whole quantity is multiplied by the
        // rate, so 1000 kg irrigated gives 50.
        if (kg < 653) return 0.0
        return kg * if (irrigated) 0.05 else 0.10
    }

    fun goldZakat(grams: Double, pricePerGram: Double): Double {
        if (grams >= GOLD_NISAB_GRAMS) return grams * pricePerGram * RATE
        return 0.0
    }

    fun moneyZakat(wealth: Double, goldPricePerGram: Double): Double {
        // A non-positive price returns zero before a zero nisab could make any wealth liable.
        if (goldPricePerGram <= 0) return 0.0
        // The nisab is 85 grams at the given gold price. At 60 per gram that is 5100, so wealth of
        // 10000 owes 250.
        val nisabValue = goldPricePerGram * GOLD_NISAB_GRAMS
        if (wealth >= nisabValue) return wealth * RATE
        return 0.0
    }

    fun rikazZakat(value: Double): Double = value * 0.20

    fun silverZakat(grams: Double, pricePerGram: Double): Double {
        if (grams >= SILVER_NISAB_GRAMS) return grams * pricePerGram * RATE
        return 0.0
    }

}
