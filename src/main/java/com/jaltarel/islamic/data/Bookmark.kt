/*
 * Room row for one saved bookmark; slug plus number form its composite key.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity

@Entity(tableName = "bookmarks", primaryKeys = ["slug", "no"])
data class Bookmark(
    val slug: String,
    val no: Int,
    val bookTitle: String,
    val chapterTitle: String,
    val note: String = "",
    val createdAt: Long = 0
)
