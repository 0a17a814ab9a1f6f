package com.jaltarel.islamic.alarm

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Speaks reminder text aloud in Arabic using the phone's Android Text-To-Speech engine.
 * The engine is created lazily on first use and reused afterwards.
 */
object VoiceSpeaker {
    private var tts: TextToSpeech? = null
    private var ready = false
    private var pending = ""

    /**
     * Built on the application context so this long-lived object holds no Activity.
     */
    fun speak(context: Context, text: String) {
        runCatching {
            if (tts == null || !ready) {
                // Texts that come before the engine is bound are spoken (the last one, as
                // QUEUE_FLUSH would leave) from the init callback, and only if it reports SUCCESS.
                pending = text
                if (tts == null) tts = TextToSpeech(context.applicationContext) { status ->
                    if (status == TextToSpeech.SUCCESS) {
                        ready = true
                        tts?.language = Locale("ar")
                        tts?.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "voice-reminder")
                    }
                }
            } else {
                tts?.language = Locale("ar")
                // QUEUE_FLUSH cuts off any utterance still playing.
                tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "voice-reminder")
            }
        }
    }
}
