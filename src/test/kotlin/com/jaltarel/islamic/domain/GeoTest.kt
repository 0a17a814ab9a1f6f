/*
 * Checks Qibla and GeoNav against known great-circle bearings and distances within the stated
 * tolerances, plus Arabic compass names and distance formatting.
 */
package com.jaltarel.islamic.domain

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class GeoTest {
    // Well-known Qibla directions: London ≈ 119°, New York ≈ 58.5°, Kuala Lumpur ≈ 292.5°; London–Makkah ≈ 4,790 km.
    @Test fun qiblaBearingAndDistance() {
        assertEquals(119.0, Qibla.bearing(51.5074, -0.1278), 0.2)
        assertEquals(58.5, Qibla.bearing(40.7128, -74.0060), 0.2)
        assertEquals(292.5, Qibla.bearing(3.139, 101.6869), 0.2)
        assertEquals(4790.0, Qibla.distanceKm(51.5074, -0.1278), 15.0)
        // From the Kaaba's own coordinates the distance is exactly 0.
        assertEquals(0.0, Qibla.distanceKm(Qibla.KAABA_LAT, Qibla.KAABA_LNG), 1e-9)
    }

    @Test fun navigation() {
        // Paris → London: about 344 km, heading north-north-west.
        assertEquals(344.0, GeoNav.distanceKm(48.8566, 2.3522, 51.5074, -0.1278), 2.0)
        assertEquals(330.0, GeoNav.bearingDeg(48.8566, 2.3522, 51.5074, -0.1278), 0.5)
        // One degree of longitude on the equator is 111.2 km due east; back is due west.
        assertEquals(111.19, GeoNav.distanceKm(0.0, 0.0, 0.0, 1.0), 0.01)
        assertEquals(90.0, GeoNav.bearingDeg(0.0, 0.0, 0.0, 1.0), 1e-9)
        assertEquals(270.0, GeoNav.bearingDeg(0.0, 1.0, 0.0, 0.0), 1e-9)
        assertEquals(listOf("الشمال", "الشمال الشرقي", "الشرق", "الجنوب", "الغرب", "الشمال الغربي", "الشمال"),
            listOf(350.0, 44.0, 90.0, 181.0, -90.0, 300.0, 720.0).map { GeoNav.compassAr(it) })
        // 2.5 km in 30 minutes is 5 km/h; a speed of 0 gives 0 instead of dividing by zero.
        assertEquals(30, GeoNav.walkingMinutes(2.5))
        assertEquals(0, GeoNav.walkingMinutes(2.5, 0.0))
        val saved = Locale.getDefault()
        // Locale.US fixes the decimal point in the formatted numbers; finally puts the default
        // back so other tests are not affected.
        Locale.setDefault(Locale.US)
        try {
            // Under 1 km the value is in whole metres (0.4567 gives 457), 2.345 keeps one decimal,
            // and 343.6 rounds to a whole 344.
            assertEquals(listOf("457 متر", "2.3 كم", "344 كم"), listOf(0.4567, 2.345, 343.6).map { GeoNav.formatDistance(it) })
        } finally { Locale.setDefault(saved) }
    }
}
