package com.jaltarel.islamic.alarm

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.domain.Prayer

/**
 * Plays the adhan chosen in the settings on the alarm stream: the custom voice URL when one is
 * set, otherwise the bundled voice. One recording plays at a time; a new play replaces it.
 */
object AdhanPlayer {
    private var player: MediaPlayer? = null

    /**
     * The bundled voice for [prayer]. The Fajr voice, when chosen, sounds at Fajr; the other
     * prayers then keep the first voice. With no prayer (a preview) the chosen voice plays.
     */
    fun bundledFor(settings: AppSettings, prayer: Prayer?): BundledAdhan {
        val chosen = BundledAdhans.byId(settings.adhanBundledId)
        return if (chosen == BundledAdhans.FAJR && prayer != null && prayer != Prayer.FAJR) BundledAdhans.ALL[0] else chosen
    }

    /** Starts playing; [onDone] runs once the recording ends or fails. */
    fun play(context: Context, settings: AppSettings, prayer: Prayer? = null, onDone: () -> Unit = {}) {
        stop()
        val uri = settings.adhanVoiceUrl.ifBlank {
            "android.resource://${context.packageName}/${bundledFor(settings, prayer).resId}"
        }
        val mp = MediaPlayer()
        player = mp
        runCatching {
            mp.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
            mp.setDataSource(context.applicationContext, Uri.parse(uri))
            mp.setOnPreparedListener { it.start() }
            mp.setOnCompletionListener { stop(); onDone() }
            mp.setOnErrorListener { _, _, _ -> stop(); onDone(); true }
            mp.prepareAsync()
        }.onFailure { stop(); onDone() }
    }

    fun stop() {
        player?.release()
        player = null
    }
}
