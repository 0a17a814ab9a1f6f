/*
 * Room row in saved_places; an id of 0 lets Room generate the key on insert, and createdAt
 * defaults to 0.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saved_places")
data class SavedPlace(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val lat: Double,
    val lng: Double,
    val createdAt: Long = 0L
)
