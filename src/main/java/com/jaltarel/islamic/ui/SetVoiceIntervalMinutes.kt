/*
 * Stores a float input as whole voice interval minutes through saveAndReschedule.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

/**
 * toInt truncates toward zero, so 14.9 is stored as 14.
 */
internal suspend fun setVoiceIntervalMinutes(app: JaltarelApp, context: Context, v: Float) =
    saveAndReschedule(app, context) { it.copy(voiceIntervalMinutes = v.toInt()) }
