package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.PrayerLogEntry
import com.jaltarel.islamic.domain.Tracker
import java.time.LocalDate

/**
 * Stores the toggle in settings; when switched on, marks today's obligatory
 * prayers EXCUSED and reloads the log.
 */
internal suspend fun excusePrayersAndReload(
    app: JaltarelApp,
    on: Boolean,
    today: LocalDate,
    log: MutableState<List<PrayerLogEntry>>,
    reload: suspend (JaltarelApp, LocalDate, MutableState<List<PrayerLogEntry>>) -> Unit,
) {
    // The setting is saved for both values, but switching off leaves the EXCUSED rows already
    // written.
    app.settings.update { it.copy(haydActive = on) }
    if (on) {
        // Rows are keyed by the ISO date string (yyyy-MM-dd) and the prayer's enum name.
        Tracker.OBLIGATORY.forEach { p ->
            app.db.dao().upsertPrayerLog(PrayerLogEntry(today.toString(), p.name, "EXCUSED"))
        }
        // Reloads only after all writes, so the log shows every new entry; the off path does not
        // reload.
        reload(app, today, log)
    }
}
