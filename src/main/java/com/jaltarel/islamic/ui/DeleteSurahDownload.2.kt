package com.jaltarel.islamic.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.data.DownloadRecord

internal suspend fun deleteSurahDownload(
    context: Context,
    app: JaltarelApp,
    record: DownloadRecord,
    downloads: MutableState<List<DownloadRecord>>,
) {
    // The list is reloaded only after the delete, so it shows just the records still stored.
    AudioDownloads.deleteSurah(context, app.db, record.reciterId, record.surah)
    downloads.value = app.db.dao().downloads()
}
