package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

/**
 * Only voiceIncludeFirst changes; all other settings carry over as they were.
 */
private suspend fun setVoiceFlagFirst(app: JaltarelApp, context: Context, on: Boolean) =
    saveAndReschedule(app, context) { it.copy(voiceIncludeFirst = on) }
