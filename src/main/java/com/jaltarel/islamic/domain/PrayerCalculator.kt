package com.jaltarel.islamic.domain

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.tan

object PrayerCalculator {

    private const val DEG = PI / 180.0

    /**
     * Compute the prayer times for [date] at ([latitude], [longitude]) using [method].
     * [asrFactor] is 1 for Shafi'i school, 2 for Hanafi. [adjustments] are per-prayer offsets in minutes.
     * [highLatRule] ("angle", "middle" or "seventh") picks the fallback when the sun never reaches an angle.
     * Result times are in local zone.
     */
    fun calculate(
        date: LocalDate,
        latitude: Double,
        longitude: Double,
        method: CalculationMethod = CalculationMethods.EGYPT,
        asrFactor: Int = 1,
        zone: ZoneId = ZoneId.systemDefault(),
        adjustments: Map<Prayer, Int> = emptyMap(),
        highLatRule: String = "angle",
    ): Map<Prayer, LocalDateTime> {
        // The offset is taken at noon so that a daylight-saving change in the early hours applies
        // to the whole day; dividing by 3600.0 keeps half-hour zones, e.g. +5:30 gives 5.5.
        val tzOffsetHours = zone.rules.getOffset(date.atTime(12, 0)).totalSeconds / 3600.0
        val day = date.dayOfYear
        val gamma = 2.0 * PI * (day - 1) / 365.0

        // Equation of time (minutes) and solar declination (radians) — Spencer formulae.
        val eqTime = 229.18 * (
            0.000075 + 0.001868 * cos(gamma) - 0.032077 * sin(gamma) -
                0.014615 * cos(2 * gamma) - 0.040849 * sin(2 * gamma)
            )
        val decl = 0.006918 - 0.399912 * cos(gamma) + 0.070257 * sin(gamma) -
            0.006758 * cos(2 * gamma) + 0.000907 * sin(2 * gamma) -
            0.002697 * cos(3 * gamma) + 0.00148 * sin(3 * gamma)

        val latRad = latitude * DEG
        // Solar noon in minutes after local midnight.
        val dhuhrMin = 720.0 - 4.0 * longitude - eqTime + tzOffsetHours * 60.0

        // Hour angle (minutes) for a given solar depression angle; null if the sun never reaches it.
        fun hourAngle(angle: Double): Double? {
            // A positive angle is an altitude above the horizon, so depressions are passed in
            // negated.
            val cosH = (sin(angle * DEG) - sin(latRad) * sin(decl)) / (cos(latRad) * cos(decl))
            // Outside [-1, 1] the sun never reaches this altitude on this day at this latitude.
            if (cosH < -1.0 || cosH > 1.0) return null
            // Radians to degrees, then 4 minutes per degree of rotation; 90 degrees gives 360
            // minutes.
            return acos(cosH) / DEG * 4.0
        }

        // Sunrise/sunset use the standard -0.833 degree (refraction + semidiameter).
        val srHA = hourAngle(-0.833)
        // With no sunrise or sunset, a 12-hour day centred on noon is assumed.
        val sunriseMin = if (srHA != null) dhuhrMin - srHA else dhuhrMin - 360.0
        val sunsetMin = if (srHA != null) dhuhrMin + srHA else dhuhrMin + 360.0
        // This holds the night's length. Sunrise at 360 and sunset at 1080 give 1440 - 720 = 720.
        val nightLength = 1440.0 - (sunsetMin - sunriseMin)

        // Portion of the night used when the sun never reaches [angle].
        fun highLatPortion(angle: Double): Double = when (highLatRule) {
            "middle" -> nightLength / 2.0
            "seventh" -> nightLength / 7.0
            else -> nightLength * (angle / 60.0)
        }

        fun morning(angle: Double): Double {
            val ha = hourAngle(-angle)
            if (ha != null) return dhuhrMin - ha
            return sunriseMin - highLatPortion(angle)
        }

        fun evening(angle: Double): Double {
            val ha = hourAngle(-angle)
            if (ha != null) return dhuhrMin + ha
            return sunsetMin + highLatPortion(angle)
        }

        val fajrMin = morning(method.fajrAngle)

        // An angle is used only when it lies below the sunset angle of 0.833; otherwise Maghrib is
        // sunset.
        val maghribMin = if (method.maghribAngle > 0.833) {
            evening(method.maghribAngle)
        } else sunsetMin
        val ishaMin = when {
            // A positive fixed interval overrides the angle, e.g. 90 gives Maghrib + 90 minutes.
            method.ishaMinutes > 0 -> maghribMin + method.ishaMinutes
            else -> evening(method.ishaAngle)
        }

        // Asr: shadow ratio; altitude = atan(1 / (h + tan|lat - decl|)).
        val asrAlt = atan(1.0 / (asrFactor + tan(abs(latRad - decl)))) / DEG
        val asrHA = hourAngle(asrAlt)
        // If the Asr altitude is never reached, Asr falls midway between noon and sunset.
        val asrMin = if (asrHA != null) dhuhrMin + asrHA else (dhuhrMin + sunsetMin) / 2.0

        fun at(minutes: Double): LocalDateTime {
            var m = minutes.roundToLong()
            val days = Math.floorDiv(m, 1440L)
            // Normalize into [0, 1440).
            m = ((m % 1440) + 1440) % 1440
            // After wrapping, a time past midnight moves to the next date, e.g. 1450 becomes 00:10
            // of the day after [date].
            val hour = (m / 60).toInt()
            val minute = (m % 60).toInt()
            return LocalDateTime.of(date.plusDays(days), LocalTime.of(hour, minute))
        }

        // Offsets are added before rounding, and a prayer missing from the map gets 0.
        fun adj(prayer: Prayer, minutes: Double): LocalDateTime = at(minutes + (adjustments[prayer] ?: 0))

        // Insertion order is the order of the day, which nextPrayer relies on to find the earliest
        // upcoming prayer.
        return linkedMapOf(
            Prayer.FAJR to adj(Prayer.FAJR, fajrMin),
            Prayer.SUNRISE to adj(Prayer.SUNRISE, sunriseMin),
            Prayer.DHUHR to adj(Prayer.DHUHR, dhuhrMin),
            Prayer.ASR to adj(Prayer.ASR, asrMin),
            Prayer.MAGHRIB to adj(Prayer.MAGHRIB, maghribMin),
            Prayer.ISHA to adj(Prayer.ISHA, ishaMin),
        )
    }

    /** Returns the next upcoming prayer after [now], or tomorrow's Fajr if all remaining are past. */
    fun nextPrayer(
        now: LocalDateTime,
        latitude: Double,
        longitude: Double,
        method: CalculationMethod = CalculationMethods.EGYPT,
        asrFactor: Int = 1,
        zone: ZoneId = ZoneId.systemDefault(),
        adjustments: Map<Prayer, Int> = emptyMap(),
    ): Pair<Prayer, LocalDateTime> {
        // The high-latitude rule is not passed, so the "angle" default applies here.
        val today = calculate(now.toLocalDate(), latitude, longitude, method, asrFactor, zone, adjustments)
        // Sunrise is not a prayer and is skipped. A prayer falling exactly at [now] is not
        // returned.
        for ((prayer, time) in today) if (prayer != Prayer.SUNRISE && time.isAfter(now)) return prayer to time
        val tomorrow = calculate(now.toLocalDate().plusDays(1), latitude, longitude, method, asrFactor, zone, adjustments)
        return Prayer.FAJR to tomorrow.getValue(Prayer.FAJR)
    }
}
