package com.jaltarel.islamic.ui

import android.speech.SpeechRecognizer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Disposable effect hook: destroy the recognizer when the composable leaves
 * the composition.
 */
internal class RecognizerDisposer(
    private val recognizerDelegate: MutableState<SpeechRecognizer?>,
) : DisposableEffectResult {
    /**
     * A null recognizer is skipped, so disposing before one was created does nothing.
     */
    override fun dispose() {
        recitationCheckRecognizer(recognizerDelegate)?.destroy()
    }
}

/** The recognizer RecitationCheckScreen holds, or null while none was created. */
internal fun recitationCheckRecognizer(recognizer: MutableState<SpeechRecognizer?>): SpeechRecognizer? = recognizer.value
