package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Ayah

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Opens the tafsir for an ayah and remembers it as the last read position.
internal class TafsirOpenAction(
    private val ayah: Ayah,
    private val scope: CoroutineScope,
    private val tafsirAyah: MutableState<Ayah?>,
    private val app: JaltarelApp,
    private val surahNumber: Int,
) : () -> Unit {
    override fun invoke() {
        // The tafsir opens at once. Saving the last-read position runs in a separate coroutine and
        // does not delay it.
        tafsirAyah.value = ayah; scope.launch {
            app.settings.update { it.copy(lastSurah = surahNumber, lastAyah = ayah.ayahInSurah) }
        }
    }
}
