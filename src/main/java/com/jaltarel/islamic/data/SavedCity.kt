/*
 * Plain coordinate value, not a Room table, unlike SavedPlace.
 */
package com.jaltarel.islamic.data

data class SavedCity(val name: String, val lat: Double, val lng: Double)
