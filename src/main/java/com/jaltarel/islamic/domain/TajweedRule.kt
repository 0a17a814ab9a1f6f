/*
 * Lists the tajweed rules Tajweed.colorize assigns to segments, each with an Arabic label.
 */
package com.jaltarel.islamic.domain

enum class TajweedRule(val labelAr: String) {
    GHUNNA("غنة (نون/ميم مشددة)"),
    MADD("مد"),
    QALQALA("قلقلة"),
    IZHAR("إظهار"),
    IDGHAM("إدغام"),
    IQLAB("إقلاب"),
    IKHFA("إخفاء"),
}
