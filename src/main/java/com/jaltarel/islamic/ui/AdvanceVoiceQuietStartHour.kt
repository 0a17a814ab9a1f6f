/*
 * Advances the voice quiet-period start hour by one through saveAndReschedule.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

internal suspend fun advanceVoiceQuietStartHour(app: JaltarelApp, context: Context) =
    saveAndReschedule(app, context) {
        // Modulo 24 keeps the hour in 0..23, so 23 steps to 0.
        it.copy(voiceQuietStartHour = (it.voiceQuietStartHour + 1) % 24)
    }
