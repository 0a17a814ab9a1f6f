package com.jaltarel.islamic.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.data.Reciter

private suspend fun deleteSurahDownload(
    context: Context,
    app: JaltarelApp,
    reciter: Reciter,
    surahNumber: Int,
    downloaded: MutableState<Boolean>,
) {
    // The flag is cleared only after deleteSurah returns. If it throws, the surah still shows as
    // downloaded.
    AudioDownloads.deleteSurah(context, app.db, reciter.identifier, surahNumber)
    downloaded.value = false
}
