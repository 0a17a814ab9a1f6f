/*
 * Describes a named time span and tests whether a moment falls inside it.
 */
package com.jaltarel.islamic.domain

import java.time.LocalDateTime

data class TimeWindow(
    val nameAr: String,
    val start: LocalDateTime,
    val end: LocalDateTime,
    val noteAr: String
) {
    /**
     * The range is half-open: the start moment counts as inside, the end moment does not.
     */
    fun contains(now: LocalDateTime): Boolean =
        !now.isBefore(start) && now.isBefore(end)
}
