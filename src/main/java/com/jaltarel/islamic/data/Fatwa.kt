/*
 * Plain value holding one fatwa question, its answer, category and source.
 */
package com.jaltarel.islamic.data

data class Fatwa(
    val id: Int,
    val question: String,
    val answer: String,
    val category: String,
    val source: String
)
