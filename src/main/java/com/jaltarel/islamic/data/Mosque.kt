package com.jaltarel.islamic.data

/** A nearby mosque, with its distance and the source it came from. */
data class Mosque(
    val name: String,
    val lat: Double,
    val lng: Double,
    val distanceKm: Double,
    val source: String,
)
