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

    /**
     * Built on the application context so this long-lived object holds no Activity.
     */
    fun speak(context: Context, text: String) {
        runCatching {
            if (tts == null) {
                // The first text is spoken only from the init callback, and only if the engine
                // reports SUCCESS.
                tts = TextToSpeech(context.applicationContext) { status ->
                    if (status == TextToSpeech.SUCCESS) {
                        tts?.language = Locale("ar")
                        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "voice-reminder")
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
