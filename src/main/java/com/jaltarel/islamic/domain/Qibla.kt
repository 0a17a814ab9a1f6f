package com.jaltarel.islamic.domain

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Bearing from a point to the Kaaba (great-circle initial bearing), degrees clockwise from true north. */
object Qibla {
    const val KAABA_LAT = 21.422487
    const val KAABA_LNG = 39.826206

    fun bearing(latitude: Double, longitude: Double): Double {
        val lat = Math.toRadians(latitude)
        val lng = Math.toRadians(KAABA_LNG - longitude)
        val kLat = Math.toRadians(KAABA_LAT)
        val y = sin(lng) * cos(kLat)
        val x = cos(lat) * sin(kLat) - sin(lat) * cos(kLat) * cos(lng)
        // atan2 returns (-180, 180], and this maps it to [0, 360), so -45 becomes 315.
        return (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
    }

    /** Approximate great-circle distance to the Kaaba, km (haversine, sphere). */
    fun distanceKm(latitude: Double, longitude: Double): Double {
        // This is the mean Earth radius in km.
        val r = 6371.0
        val dLat = Math.toRadians(KAABA_LAT - latitude)
        val dLng = Math.toRadians(KAABA_LNG - longitude)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(KAABA_LAT)) * sin(dLng / 2) * sin(dLng / 2)
        // The central angle from the haversine term, times the radius, gives the arc length.
        return 2 * r * asin(sqrt(a))
    }
}
