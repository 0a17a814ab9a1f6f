package com.jaltarel.islamic.domain

// Kaffara / fidya calculations.
object FidyaCalc {
    // Fidya for missed fasting: one poor meal per day (negative day counts count as zero).
    fun fastingFidya(days: Int, costPerPoorMeal: Double): Double =
        maxOf(0, days) * costPerPoorMeal

    // 'Aqiqa sheep by child's sex.
    fun aqiqaSheep(isBoy: Boolean): Int = if (isBoy) 2 else 1

    // Major kaffara: 60 poor meals.
    fun majorKaffara(costPerPoorMeal: Double): Double = 60 * costPerPoorMeal

    // Kaffara for breaking an oath: 10 poor meals.
    fun oathKaffara(costPerPoorMeal: Double): Double = 10 * costPerPoorMeal

    // Wasiyya may not exceed one third of the estate.
    fun wasiyyaMax(estate: Double): Double = estate / 3.0
}
