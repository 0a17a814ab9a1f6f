/*
 * Downloads a surah's audio for a reciter and reports (done, total) progress through
 * downloadProgress. It sets isDownloaded once the download returns, and resets progress to null at
 * the end whether or not it succeeded.
 */
package com.jaltarel.islamic.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Reciter
import com.jaltarel.islamic.data.Surah

/**
 * Side effect for downloading the entire surah
 */
suspend fun downloadSurahEffect(
    context: Context,
    app: JaltarelApp,
    reciter: Reciter,
    surahNumber: Int,
    surah: Surah?,
    ayahs: List<Ayah>,
    downloadProgress: MutableState<Pair<Int, Int>?>,
    isDownloaded: MutableState<Boolean>
) {
    try {
        // runCatching swallows any exception from the download, so a failure leaves isDownloaded
        // unchanged and the function returns normally.
        runCatching {
            AudioDownloads.downloadSurah(
                context,
                app.db,
                reciter,
                surahNumber,
                surah?.nameAr ?: "سورة $surahNumber",
                ayahs
            ) { done, total ->
                downloadProgress.value = done to total
            }
            isDownloaded.value = true
        }
    } finally {
        // Runs even on failure or cancellation, so the progress display is always cleared.
        downloadProgress.value = null
    }
}
