/*
 * Room row storing one chapter's text under a composite slug-and-number key.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity

@Entity(tableName = "chapter_cache", primaryKeys = ["slug", "no"])
data class ChapterCache(
    val slug: String,
    val no: Int,
    val title: String,
    val text: String,
    val sourceRef: String
)
