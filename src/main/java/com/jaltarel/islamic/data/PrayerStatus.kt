package com.jaltarel.islamic.data

/**
 * What was recorded for a prayer.
 */
enum class PrayerStatus {
    /** Prayed during its own time window. */
    ON_TIME,
    /** Prayed, but after its window closed — made up. */
    QADA,
    /** The window closed without it being prayed. */
    MISSED,
    /** Excused from the prayer. */
    EXCUSED,
}
