/*
 * Room row holding one dua with its title, text, category and source.
 */
package com.jaltarel.islamic.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "duas")
data class Dua(
    @PrimaryKey val id: Int,
    val title: String,
    val text: String,
    val category: String,
    val source: String
)
