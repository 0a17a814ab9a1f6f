package com.jaltarel.islamic.data

/**
 * id and createdAt may be omitted at construction; both then equal zero.
 */
data class SavedPlace(
    val id: Long = 0,
    val name: String,
    val lat: Double,
    val lng: Double,
    val createdAt: Long = 0L
)
