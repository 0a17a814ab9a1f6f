/*
 * Builds a JSON backup from the current settings and the prayer log, writes it to uri on the IO
 * dispatcher, and reports the outcome in status.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.SettingsBackup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportBackup(
    app: JaltarelApp,
    context: Context,
    uri: Uri,
    status: MutableState<String>,
) {
    runCatching {
        val json = SettingsBackup.export(app.settings.current(), app.db.dao().allPrayerLog())
        withContext(Dispatchers.IO) { writeBackupFile(context, uri, json) }
        // Set only if export and write both finish; any exception skips this line and sets the
        // failure text instead.
        status.value = "تم تصدير النسخة الاحتياطية"
    }.onFailure { status.value = "تعذر التصدير" }
}
