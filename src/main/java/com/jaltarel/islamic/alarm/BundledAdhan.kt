package com.jaltarel.islamic.alarm

/**
 * A bundled adhan recording. [resId] points at a file in res/raw.
 */
data class BundledAdhan(
    val id: String,
    val resId: Int,
    val nameAr: String,
    val attribution: String
)
