/*
 * Room row holding tafsir text, keyed jointly by edition and globalNumber.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity

@Entity(tableName = "tafsir_cache", primaryKeys = ["edition", "globalNumber"])
data class TafsirCache(
    val edition: String,
    val globalNumber: Int,
    val text: String,
    val source: String,
)
