package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

suspend fun setPrayerOptionOneCopy(app: JaltarelApp, context: Context) {
    // Sets asrFactor to 1; calling it again changes nothing further.
    saveAndReschedule(app, context) { settings ->
        settings.copy(asrFactor = 1)
    }
}
