/*
 * Room row of author text tied to recordingId; an id of 0 lets Room auto-generate the key.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "talaqqi_comments")
data class TalaqqiComment(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val recordingId: Long,
    val author: String,
    val text: String,
    val createdAt: Long = 0,
)
