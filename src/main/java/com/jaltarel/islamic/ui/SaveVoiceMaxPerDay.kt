/*
 * Saves voiceMaxPerDay through app.saveAndReschedule, truncating the float toward zero, so 3.9
 * becomes 3.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

internal suspend fun saveVoiceMaxPerDay(app: JaltarelApp, context: Context, value: Float) {
    app.saveAndReschedule(context = context) { copy(voiceMaxPerDay = value.toInt()) }
}
