package com.jaltarel.islamic.data

/** اسم من أسماء الله الحسنى، مع إسناد للمصدر. */
data class AllahName(
    val number: Int,
    val arabic: String,
    val transliteration: String,
    val meaningEn: String,
    val source: String,
    val sampleRefs: String,
)
