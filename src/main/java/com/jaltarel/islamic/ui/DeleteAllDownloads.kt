/*
 * Deletes all audio downloads through AudioDownloads, then empties the shared downloads state.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.data.DownloadRecord

internal suspend fun deleteAllDownloads(
    context: Context,
    app: JaltarelApp,
    downloads: MutableState<List<DownloadRecord>>,
) {
    AudioDownloads.deleteAll(context, app.db)
    // Reached only after deleteAll returns normally, so an exception leaves the list unchanged.
    downloads.value = emptyList()
}
