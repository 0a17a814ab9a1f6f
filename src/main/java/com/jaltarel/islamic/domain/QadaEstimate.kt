package com.jaltarel.islamic.domain

/** Estimated make-up (qada) breakdown in days and prayers. */
data class QadaEstimate(
    val owedDays: Int,
    val perPrayer: Int,
    val totalPrayers: Int,
    /** Days excused by hayd, subtracted out. */
    val excusedDaysSubtracted: Int,
)
