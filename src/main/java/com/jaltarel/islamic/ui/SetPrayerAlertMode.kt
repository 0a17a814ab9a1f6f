/*
 * Records one prayer's alert mode in settings through saveAndReschedule, leaving the other
 * prayers' modes untouched.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.PrayerAlertMode
import com.jaltarel.islamic.domain.Prayer

suspend fun setPrayerAlertMode(
    app: JaltarelApp,
    context: Context,
    prayer: Prayer,
    mode: PrayerAlertMode
) {
    // toMutableMap builds a new map, so the current settings map is not mutated, and put
    // overwrites any mode already set for this prayer.
    saveAndReschedule(app, context) { settings ->
        val next = settings.alertModes.toMutableMap().apply { put(prayer, mode) }
        settings.copy(alertModes = next)
    }
}
