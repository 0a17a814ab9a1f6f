package com.jaltarel.islamic.audio

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

/**
 * Background audio playback. A Media3 [MediaSessionService] keeps audio running in the
 * background and exposes playback controls through the system. The [MediaSession] is what the
 * system uses to route media commands (headset buttons, Bluetooth) to this player.
 */
class PlaybackService : MediaSessionService() {

    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // The session holds this player; onDestroy releases both.
        val player = ExoPlayer.Builder(this).build()
        mediaSession = MediaSession.Builder(this, player).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    override fun onDestroy() {
        mediaSession?.run {
            player.release()
            release()
        }
        // Cleared so onGetSession never hands out a released session.
        mediaSession = null
        super.onDestroy()
    }
}
