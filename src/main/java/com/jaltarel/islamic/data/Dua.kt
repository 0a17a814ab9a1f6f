package com.jaltarel.islamic.data

/**
 * Generated equality compares all fields, so the same id with different text differs.
 */
data class Dua(
    val id: Int,
    val title: String,
    val text: String,
    val category: String,
    val source: String
)
