package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.data.Reciter

/**
 * Refreshes whether the surah audio of the reciter is downloaded
 */
suspend fun refreshDownloadedStatus(
    app: JaltarelApp,
    reciter: Reciter,
    surahNumber: Int,
    isDownloaded: MutableState<Boolean>
) {
    // Overwrites in both directions, so a deleted download flips it back to false.
    isDownloaded.value = AudioDownloads.isDownloaded(app.db, reciter.identifier, surahNumber)
}
