/*
 * Defines a fixed set of prayer-time calculation methods with their Fajr and Isha angles, and
 * exposes them as a list and as a lookup by id.
 */
package com.jaltarel.islamic.domain

object CalculationMethods {
    val EGYPT = CalculationMethod("egypt", "الهيئة المصرية العامة للمساحة", "Egyptian General Authority", 19.5, 17.5)
    val MWL = CalculationMethod("mwl", "رابطة العالم الإسلامي", "Muslim World League", 18.0, 17.0)
    // Islamic Society of North America — 15° / 15°.
    val ISNA = CalculationMethod("isna", "الجمعية الإسلامية لأمريكا الشمالية", "ISNA", 15.0, 15.0)
    /**
     * Umm Al-Qura and Qatar pair a 0.0 Isha angle with ishaMinutes = 90, so Isha follows Maghrib
     * by a fixed interval.
     */
    val MAKKAH = CalculationMethod("makkah", "أم القرى - مكة", "Umm Al-Qura, Makkah", 18.5, 0.0, ishaMinutes = 90)
    // Karachi: 18° / 18°.
    val KARACHI = CalculationMethod("karachi", "كراتشي", "Karachi", 18.0, 18.0)
    val DUBAI = CalculationMethod("dubai", "دبي", "Dubai", 18.2, 18.2)
    val KUWAIT = CalculationMethod("kuwait", "الكويت", "Kuwait", 18.0, 17.5)
    val QATAR = CalculationMethod("qatar", "قطر", "Qatar", 18.0, 0.0, ishaMinutes = 90)
    val DIYANET = CalculationMethod("diyanet", "ديانت - تركيا", "Diyanet, Turkey", 18.0, 17.0)
    /**
     * Tehran is the only method here that overrides the default Maghrib angle.
     */
    val TEHRAN = CalculationMethod("tehran", "طهران", "Tehran", 17.7, 14.0, maghribAngle = 4.5)
    val SINGAPORE = CalculationMethod("singapore", "سنغافورة MUIS", "Singapore MUIS", 20.0, 18.0)
    val FRANCE = CalculationMethod("france", "فرنسا UOIF", "France UOIF", 12.0, 12.0)

    val all = listOf(EGYPT, MWL, ISNA, MAKKAH, KARACHI, DUBAI, KUWAIT, QATAR, DIYANET, TEHRAN, SINGAPORE, FRANCE)
    /**
     * An unknown id returns EGYPT rather than failing.
     */
    fun byId(id: String): CalculationMethod = all.firstOrNull { it.id == id } ?: EGYPT
}
