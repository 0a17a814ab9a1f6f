package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

/**
 * Only voiceIncludeSecond changes; all other settings carry over as they were.
 */
private suspend fun setVoiceFlagSecond(app: JaltarelApp, context: Context, on: Boolean) =
    saveAndReschedule(app, context) { it.copy(voiceIncludeSecond = on) }
