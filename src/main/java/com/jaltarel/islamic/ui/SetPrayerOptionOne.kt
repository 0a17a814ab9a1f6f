package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

suspend fun setPrayerOptionOne(app: JaltarelApp, context: Context) {
    // Writes the fixed value 1, whatever prayerOption held before.
    saveAndReschedule(app, context) { settings ->
        settings.copy(prayerOption = 1)
    }
}
