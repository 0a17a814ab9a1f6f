package com.jaltarel.islamic.audio

import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Client for the background [PlaybackService]: sends commands through a
 * MediaController and exposes an observable [PlaybackUiState].
 */
object PlayerController {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _state = MutableStateFlow(PlaybackUiState())
    val state: StateFlow<PlaybackUiState> = _state

    private var controller: MediaController? = null
    private var connecting = false
    private var pollJob: Job? = null

    // ─── Optional queue range repeat (items fromIndex..toIndex) ──────────────
    private var repeatFrom = -1
    private var repeatTo = -1
    private var repeatRemaining = 0
    private var repeatGapSeconds = 0

    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) = refresh()

        // A range that ends on the queue's last item ends with playback, not with a transition.
        override fun onPlaybackStateChanged(playbackState: Int) =
            if (playbackState == Player.STATE_ENDED && controller?.currentMediaItemIndex == repeatTo) onMediaItemTransition(null, 0) else refresh()

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            val c = controller ?: return
            if (repeatRemaining > 0 && repeatFrom >= 0 &&
                (c.currentMediaItemIndex > repeatTo || c.playbackState == Player.STATE_ENDED)) {
                repeatRemaining -= 1
                if (repeatRemaining > 0) {
                    if (repeatGapSeconds > 0) {
                        c.pause()
                        scope.launch {
                            delay(repeatGapSeconds * 1000L)
                            // The range may have been cleared during the gap.
                            if (repeatFrom < 0) return@launch
                            c.seekTo(repeatFrom, 0L)
                            c.play()
                        }
                    } else {
                        c.seekTo(repeatFrom, 0L)
                    }
                } else {
                    clearRepeatRange()
                }
            }
            refresh()
        }

        override fun onPlayerError(error: PlaybackException) {
            _state.value = _state.value.copy(error = "تعذر تشغيل الصوت — تحقق من الاتصال")
        }
    }

    /** Connect (idempotent) to the playback service. Safe to call repeatedly. */
    fun connect(context: Context) {
        if (controller != null || connecting) return
        // Skip connecting when running under Robolectric.
        val fp = Build.FINGERPRINT
        if (fp != null && fp.contains("robolectric", ignoreCase = true)) return
        connecting = true
        try {
            val token = SessionToken(
                context.applicationContext,
                ComponentName("com.jaltarel.islamic", "com.jaltarel.islamic.audio.PlaybackService"),
            )
            val future = MediaController.Builder(context.applicationContext, token).buildAsync()
            future.addListener({
                connecting = false
                runCatching {
                    controller = future.get()
                    controller?.addListener(listener)
                    _state.value = _state.value.copy(connected = true)
                    startPolling()
                    refresh()
                }
            }, ContextCompat.getMainExecutor(context.applicationContext))
        } catch (_: Throwable) {
            connecting = false
        }
    }

    private fun startPolling() {
        pollJob?.cancel()
        pollJob = scope.launch {
            while (true) {
                refresh()
                delay(500)
            }
        }
    }

    private fun refresh() {
        val c = controller ?: return
        val item = c.currentMediaItem
        _state.value = _state.value.copy(
            connected = true,
            isPlaying = c.isPlaying,
            currentMediaId = item?.mediaId,
            currentIndex = c.currentMediaItemIndex,
            queueSize = c.mediaItemCount,
            title = item?.mediaMetadata?.title?.toString().orEmpty(),
            artist = item?.mediaMetadata?.artist?.toString().orEmpty(),
            positionMs = c.currentPosition.coerceAtLeast(0L),
            durationMs = if (c.duration > 0) c.duration else 0L,
            speed = c.playbackParameters.speed,
            isBuffering = c.playbackState == Player.STATE_BUFFERING,
            ended = c.playbackState == Player.STATE_ENDED,
        )
    }

    // ─── Commands ────────────────────────────────────────────────────────────

    /** Replace the queue and start playing [startIndex]. */
    fun playQueue(items: List<QueueItem>, startIndex: Int = 0, speed: Float = 1f) {
        val c = controller ?: return
        clearRepeatRange()
        val mediaItems = items.map { qi ->
            MediaItem.Builder()
                .setUri(qi.uri)
                .setMediaId(qi.mediaId)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(qi.title)
                        .setArtist(qi.artist)
                        .build()
                )
                .build()
        }
        c.setMediaItems(mediaItems, startIndex.coerceIn(0, (mediaItems.size - 1).coerceAtLeast(0)), 0L)
        c.setPlaybackSpeed(speed)
        c.prepare()
        c.play()
        refresh()
    }

    /** Play a single item. */
    fun playSingle(uri: String, mediaId: String, title: String, artist: String = "") {
        playQueue(listOf(QueueItem(uri, mediaId, title, artist)))
    }

    fun togglePlayPause() {
        val c = controller ?: return
        if (c.isPlaying) c.pause() else c.play()
        refresh()
    }

    fun pause() { controller?.pause(); refresh() }

    fun resume() { controller?.play(); refresh() }

    fun next() { controller?.seekToNextMediaItem(); refresh() }

    fun previous() { controller?.seekToPreviousMediaItem(); refresh() }

    fun seekToIndex(index: Int) {
        controller?.seekTo(index, 0L)
        controller?.play()
        refresh()
    }

    fun setSpeed(speed: Float) {
        controller?.setPlaybackSpeed(speed)
        refresh()
    }

    /** Stop playback and clear the queue. */
    fun stop() {
        clearRepeatRange()
        controller?.stop()
        controller?.clearMediaItems()
        refresh()
    }

    fun setRepeatOne(enabled: Boolean) {
        controller?.repeatMode = if (enabled) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /**
     * Repeat queue items [fromIndex]..[toIndex] for [times] passes in total,
     * with an optional gap of [gapSeconds] between passes.
     */
    fun setRepeatRange(fromIndex: Int, toIndex: Int, times: Int, gapSeconds: Int) {
        repeatFrom = fromIndex
        repeatTo = toIndex
        repeatRemaining = times.coerceAtLeast(1)
        repeatGapSeconds = gapSeconds.coerceAtLeast(0)
        controller?.repeatMode = Player.REPEAT_MODE_OFF
    }

    fun clearRepeatRange() {
        repeatFrom = -1
        repeatTo = -1
        repeatRemaining = 0
        repeatGapSeconds = 0
    }

    val repeatRangeActive: Boolean get() = repeatRemaining > 0

    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }
}
