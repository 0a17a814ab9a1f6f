/*
 * Six daily prayer-time entries, each with Arabic and English display names.
 */
package com.jaltarel.islamic.domain

enum class Prayer(val ar: String, val en: String) {
    FAJR("الفجر", "Fajr"), SUNRISE("الشروق", "Sunrise"), DHUHR("الظهر", "Dhuhr"),
    ASR("العصر", "Asr"), MAGHRIB("المغرب", "Maghrib"), ISHA("العشاء", "Isha")
}
