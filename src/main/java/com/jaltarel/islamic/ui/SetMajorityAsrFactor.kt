package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

suspend fun setMajorityAsrFactor(app: JaltarelApp, context: Context) {
    // Writes the fixed value 1, whatever asrFactor held before.
    saveAndReschedule(app, context) { settings ->
        settings.copy(asrFactor = 1)
    }
}
