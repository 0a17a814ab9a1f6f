/*
 * Wraps a call to surahReaderPlayFrom in a no-argument function object, so that starting playback
 * from one ayah can be handed to any place that expects a () -> Unit callback.
 */
package com.jaltarel.islamic.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Reciter
import com.jaltarel.islamic.data.Surah

import kotlinx.coroutines.CoroutineScope

internal class PlayFromAction(
    private val ayah: Ayah,
    private val reciter: Reciter,
    private val settings: AppSettings,
    private val scope: CoroutineScope,
    private val ayahs: MutableState<List<Ayah>>,
    private val context: Context,
    private val surahNumber: Int,
    private val surah: MutableState<Surah?>,
    private val app: JaltarelApp,
) : () -> Unit {
    override fun invoke() {
        // Every captured value is forwarded unchanged, with the ayah passed last to match
        // surahReaderPlayFrom's parameter order.
        surahReaderPlayFrom(reciter, settings, scope, ayahs, context, surahNumber, surah, app, ayah)
    }
}
