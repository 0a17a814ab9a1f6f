/*
 * Saves preReminderMinutes through app.saveAndReschedule, truncating the float toward zero, so
 * 14.6 becomes 14.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

internal suspend fun savePreReminderMinutes(app: JaltarelApp, context: Context, value: Float) {
    app.saveAndReschedule(context = context) { copy(preReminderMinutes = value.toInt()) }
}
