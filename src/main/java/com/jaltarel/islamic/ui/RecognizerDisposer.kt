package com.jaltarel.islamic.ui

import android.speech.SpeechRecognizer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Disposable effect hook: destroy the recognizer when the composable leaves
 * the composition.
 */
private class RecognizerDisposer(
    private val recognizerDelegate: MutableState<SpeechRecognizer?>,
) : DisposableEffectResult {
    /**
     * A null recognizer is skipped, so disposing before one was created does nothing.
     */
    override fun dispose() {
        recitationCheckRecognizer(recognizerDelegate)?.destroy()
    }
}
