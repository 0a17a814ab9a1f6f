/*
 * Replaces only the voice content type in the settings copy handed to saveAndReschedule.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.VoiceContentType

/**
 * All other fields carry over because copy sets just voiceContentType.
 */
private suspend fun setVoiceContentType(app: JaltarelApp, context: Context, type: VoiceContentType) =
    saveAndReschedule(app, context) { it.copy(voiceContentType = type) }
