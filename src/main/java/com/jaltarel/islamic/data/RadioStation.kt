/*
 * Room row in the radios table; the id is supplied, not generated.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "radios")
data class RadioStation(
    @PrimaryKey val id: Int,
    val name: String,
    val streamUrl: String
)
