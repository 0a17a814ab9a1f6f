/*
 * Turns pairs of latitude/longitude coordinates in degrees into a great-circle distance, an
 * initial bearing, an Arabic eight-wind name, a walking time and an Arabic distance string.
 * distanceKm and bearingDeg take the same four coordinates. The 0–360 output of bearingDeg can
 * feed compassAr, and the kilometres from distanceKm feed walkingMinutes and formatDistance. No
 * state is kept between calls.
 */
package com.jaltarel.islamic.domain

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object GeoNav {

    /** Haversine distance in kilometres between two coordinates. */
    fun distanceKm(
        lat1: Double, lng1: Double, lat2: Double, lng2: Double
    ): Double {
        val earthRadiusKm = 6371.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2.0).pow2() +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2.0) * sin(dLng / 2.0)
        // c is the central angle in radians, so the distance is the radius times that angle.
        val c = 2.0 * asin(sqrt(a))
        return earthRadiusKm * c
    }

    /** Initial compass bearing in degrees (0° = north, 90° = east). */
    fun bearingDeg(
        lat1: Double, lng1: Double, lat2: Double, lng2: Double
    ): Double {
        val phi1 = Math.toRadians(lat1)
        val phi2 = Math.toRadians(lat2)
        val dLng = Math.toRadians(lng2 - lng1)
        val y = sin(dLng) * cos(phi2)
        val x = cos(phi1) * sin(phi2) - sin(phi1) * cos(phi2) * cos(dLng)
        val rad = atan2(y, x)
        // atan2 yields -180..180 degrees, and adding 360 then taking % 360 maps this into [0,
        // 360), e.g. -90 becomes 270 (west).
        return (Math.toDegrees(rad) + 360.0) % 360.0
    }

    /** Arabic name of the nearest of the eight compass winds (0° = north). */
    fun compassAr(bearing: Double): String = when {
        ((bearing % 360.0 + 360.0) % 360.0 / 45.0).roundToInt() % 8 == 0 -> "الشمال"
        ((bearing % 360.0 + 360.0) % 360.0 / 45.0).roundToInt() % 8 == 1 -> "الشمال الشرقي"
        ((bearing % 360.0 + 360.0) % 360.0 / 45.0).roundToInt() % 8 == 2 -> "الشرق"
        ((bearing % 360.0 + 360.0) % 360.0 / 45.0).roundToInt() % 8 == 3 -> "الجنوب الشرقي"
        ((bearing % 360.0 + 360.0) % 360.0 / 45.0).roundToInt() % 8 == 4 -> "الجنوب"
        ((bearing % 360.0 + 360.0) % 360.0 / 45.0).roundToInt() % 8 == 5 -> "الجنوب الغربي"
        ((bearing % 360.0 + 360.0) % 360.0 / 45.0).roundToInt() % 8 == 6 -> "الغرب"
        else -> "الشمال الغربي"
    }

    fun walkingMinutes(distanceKm: Double, speedKmh: Double = 5.0): Int {
        // A non-positive speed returns 0 rather than dividing by zero or giving a negative time;
        // otherwise 1.2 km at 5 km/h gives 14.4, rounded to 14 minutes.
        if (speedKmh <= 0.0) return 0
        return (distanceKm / speedKmh * 60.0).roundToInt()
    }

    /**
     * Example: 0.4567 km gives "457 متر", 3.46 km gives "3.5 كم", and 12.6 km gives "13 كم"; the
     * one-decimal format follows the default locale's separator.
     */
    fun formatDistance(km: Double): String = when {
        km < 1.0 -> "${(km * 1000).roundToInt()} متر"
        km < 10.0 -> "%.1f كم".format(km)
        else -> "${km.roundToInt()} كم"
    }

    private fun Double.pow2(): Double = this * this
}
