package com.jaltarel.islamic.domain

// Prayer-time calculation method.
//  - Makkah/Qatar: Isha is a fixed interval after Maghrib, not an angle.
data class CalculationMethod(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val fajrAngle: Double,
    val ishaAngle: Double,
    val ishaMinutes: Int = 0,          // >0 → Isha = Maghrib + this many minutes
    val maghribAngle: Double = 0.833,
)
