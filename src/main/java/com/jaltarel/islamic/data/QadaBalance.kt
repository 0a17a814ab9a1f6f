package com.jaltarel.islamic.data

/** One kind's running make-up count. */
data class QadaBalance(
    val kind: String,
    val owed: Int = 0,           // running count of obligations still to be made up
    val updatedAt: Long = 0,
)
