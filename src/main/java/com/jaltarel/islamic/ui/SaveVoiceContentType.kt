/*
 * Saves the chosen voice content type through app.saveAndReschedule, copying the receiver with
 * only voiceContentType changed.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.VoiceContentType

internal suspend fun saveVoiceContentType(app: JaltarelApp, context: Context, type: VoiceContentType) {
    app.saveAndReschedule(context = context) { copy(voiceContentType = type) }
}
