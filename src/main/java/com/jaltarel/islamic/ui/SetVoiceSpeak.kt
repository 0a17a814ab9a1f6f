package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

/**
 * Only voiceSpeak changes; all other settings carry over as they were.
 */
internal suspend fun setVoiceSpeak(app: JaltarelApp, context: Context, on: Boolean) =
    saveAndReschedule(app, context) { it.copy(voiceSpeak = on) }
