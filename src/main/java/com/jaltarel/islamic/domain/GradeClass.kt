package com.jaltarel.islamic.domain

/** Collapsed grade class with its Arabic label. */
enum class GradeClass(val ar: String) { SAHIH("صحيح"), HASAN("حسن"), DAIF("ضعيف"), UNKNOWN("غير مصنّف") }
