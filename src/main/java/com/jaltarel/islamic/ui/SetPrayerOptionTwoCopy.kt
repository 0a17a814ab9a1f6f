package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

suspend fun setPrayerOptionTwoCopy(app: JaltarelApp, context: Context) {
    // Sets asrFactor to 2; repeated calls leave settings the same.
    saveAndReschedule(app, context) { settings ->
        settings.copy(asrFactor = 2)
    }
}
