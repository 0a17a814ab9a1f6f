/*
 * Saves the voice flag through app.saveAndReschedule, copying the receiver with only voiceEnabled
 * changed.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

internal suspend fun saveVoiceEnabled(app: JaltarelApp, context: Context, enabled: Boolean) {
    app.saveAndReschedule(context = context) { copy(voiceEnabled = enabled) }
}
