/*
 * Room row for one adhkar entry, keyed by id, and filtered by category in the DAO.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "adhkar")
data class Dhikr(
    @PrimaryKey val id: Int,
    val category: String,
    val title: String,
    val text: String,
    val repeat: Int,
    val sourceRef: String,
    val audioUrl: String = ""
)
