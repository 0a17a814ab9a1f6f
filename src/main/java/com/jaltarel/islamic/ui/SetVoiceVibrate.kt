package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

/**
 * Only voiceVibrate changes; all other settings carry over as they were.
 */
internal suspend fun setVoiceVibrate(app: JaltarelApp, context: Context, on: Boolean) =
    saveAndReschedule(app, context) { it.copy(voiceVibrate = on) }
