package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.data.AppSettings

/**
 * Stores the changed settings, then reschedules the prayer alarms and the voice reminder from the
 * stored values, so the alarms follow the change at once.
 */
suspend fun saveAndReschedule(app: JaltarelApp, context: Context, transform: (AppSettings) -> AppSettings) {
    app.settings.update(transform)
    val s = app.settings.current()
    AlarmScheduler.schedulePrayers(context, s)
    AlarmScheduler.scheduleVoiceReminder(context, s)
}

/** The same, with the change written as a copy on the current settings. */
@JvmName("saveAndRescheduleApp")
suspend fun JaltarelApp.saveAndReschedule(context: Context, transform: AppSettings.() -> AppSettings) =
    saveAndReschedule(this, context) { it.transform() }
