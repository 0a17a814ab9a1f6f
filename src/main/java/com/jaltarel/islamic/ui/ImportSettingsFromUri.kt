/*
 * Reads a backup off the main thread, parses it, applies it to app settings and the prayer log,
 * reschedules alarms, and reports the outcome through a Compose state string.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.data.SettingsBackup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Restores settings and the prayer log from a backup file, then reschedules prayer alarms.
internal suspend fun importSettingsFromUri(
    app: JaltarelApp,
    context: Context,
    uri: Uri,
    status: MutableState<String>
) {
    // Any exception from reading, parsing, saving or scheduling becomes the failure status rather
    // than propagating.
    runCatching {
        val text = withContext(Dispatchers.IO) { readBackupText(context, uri) }
        // A null parse result is thrown so invalid files take the same failure path.
        val parsed = SettingsBackup.parse(text) ?: throw IllegalArgumentException("invalid")
        app.settings.update { parsed.settings }
        app.db.dao().insertPrayerLogs(parsed.prayerLog)
        AlarmScheduler.schedulePrayers(context, parsed.settings)
        status.value = "تمت الاستعادة بنجاح"
    }.onFailure {
        status.value = "ملف غير صالح — لم تُستعد أي بيانات"
    }
}
