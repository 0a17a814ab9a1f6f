package com.jaltarel.islamic.domain

/** A Hijri (Umm al-Qura) calendar date; month is 1..12. */
data class HijriDate(val year: Int, val month: Int, val day: Int) {

    fun formatAr(): String = "$day ${MONTHS_AR[month - 1]} $year هـ"

    companion object {
        val MONTHS_AR = listOf(
            "محرم", "صفر", "ربيع الأول", "ربيع الآخر", "جمادى الأولى", "جمادى الآخرة",
            "رجب", "شعبان", "رمضان", "شوال", "ذو القعدة", "ذو الحجة"
        )
    }
}
