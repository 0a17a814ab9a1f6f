package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

suspend fun setHanafiAsrFactor(app: JaltarelApp, context: Context) {
    // Writes the fixed value 2, whatever asrFactor held before.
    saveAndReschedule(app, context) { settings ->
        settings.copy(asrFactor = 2)
    }
}
