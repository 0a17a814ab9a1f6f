package com.jaltarel.islamic.data

/**
 * Equality covers all three fields, so a matching id with another streamUrl differs.
 */
data class RadioStation(
    val id: Int,
    val name: String,
    val streamUrl: String
)
