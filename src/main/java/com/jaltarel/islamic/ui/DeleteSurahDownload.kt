/*
 * Deletes one surah's downloaded audio for a reciter through AudioDownloads, then updates caller
 * state: one overload clears a downloaded flag, the other reloads the whole download list.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.data.DownloadRecord
import com.jaltarel.islamic.data.Reciter

internal suspend fun deleteSurahDownload(
    context: Context,
    app: JaltarelApp,
    reciter: Reciter,
    surahNumber: Int,
    downloaded: MutableState<Boolean>,
) {
    AudioDownloads.deleteSurah(context, app.db, reciter.identifier, surahNumber)
    downloaded.value = false
}

internal suspend fun deleteSurahDownload(
    context: Context,
    app: JaltarelApp,
    record: DownloadRecord,
    downloads: MutableState<List<DownloadRecord>>,
) {
    AudioDownloads.deleteSurah(context, app.db, record.reciterId, record.surah)
    // The list is reloaded from the database after the delete, so it shows only what remains
    // stored.
    downloads.value = app.db.dao().downloads()
}
