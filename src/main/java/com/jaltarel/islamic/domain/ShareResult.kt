package com.jaltarel.islamic.domain

/** Result for one heir group. */
data class ShareResult(
    val heir: String,
    val count: Int,
    val totalShare: Fraction,
    val perPersonShare: Fraction,
    val rule: String,
)
