/*
 * Value describing one hadith collection by slug, names and total count.
 */
package com.jaltarel.islamic.data

data class HadithCollection(
    val slug: String,
    val name: String,
    val arabicName: String,
    val total: Int,
    val source: String
)
