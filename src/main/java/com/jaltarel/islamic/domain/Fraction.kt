/*
 * Exact signed rational arithmetic on Long parts, where every operator returns a reduced fraction
 * with a positive denominator and a zero denominator is rejected.
 */
package com.jaltarel.islamic.domain

data class Fraction(val num: Long, val den: Long) {
    init { require(den != 0L) }

    companion object {
        val ZERO = Fraction(0, 1)
        val ONE = Fraction(1, 1)
        /**
         * Data-class equality compares raw fields, so Fraction(2, 4) != Fraction(1, 2) unless both
         * come from of.
         */
        fun of(n: Long, d: Long): Fraction = Fraction(n, d).normalized()

        fun gcd(a: Long, b: Long): Long = if (b == 0L) a else gcd(b, a % b)
    }

    /**
     * Fraction(2, -4) gives g = 2 and sign -1, so the result is -1/2.
     */
    fun normalized(): Fraction {
        if (num == 0L) return Fraction(0, 1)
        val g = gcd(kotlin.math.abs(num), kotlin.math.abs(den))
        val signNum = if (den < 0) -1 else 1
        return Fraction((signNum * num) / g, kotlin.math.abs(den) / g)
    }

    operator fun plus(o: Fraction) = Fraction(num * o.den + o.num * den, den * o.den).normalized()
    operator fun minus(o: Fraction) = Fraction(num * o.den - o.num * den, den * o.den).normalized()
    operator fun times(o: Fraction) = Fraction(num * o.num, den * o.den).normalized()
    /**
     * Dividing by a zero fraction gives denominator 0, which fails the init require.
     */
    operator fun div(o: Fraction) = Fraction(num * o.den, den * o.num).normalized()

    fun toDouble(): Double = num.toDouble() / den.toDouble()
    fun isZero(): Boolean = num == 0L

    override fun toString(): String {
        val f = normalized()
        return if (f.den == 1L) "${f.num}" else "${f.num}/${f.den}"
    }
}
