/*
 * Advances the voice quiet-period end hour by one through saveAndReschedule.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

internal suspend fun advanceVoiceQuietEndHour(app: JaltarelApp, context: Context) =
    saveAndReschedule(app, context) {
        // Modulo 24 wraps the hour, so 23 becomes 0.
        it.copy(voiceQuietEndHour = (it.voiceQuietEndHour + 1) % 24)
    }
