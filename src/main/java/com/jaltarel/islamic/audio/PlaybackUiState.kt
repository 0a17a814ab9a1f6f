package com.jaltarel.islamic.audio

/** What [PlayerController] publishes about the playback service's player. */
data class PlaybackUiState(
    val connected: Boolean = false,
    val isPlaying: Boolean = false,
    val currentMediaId: String? = null,
    val currentIndex: Int = 0,
    val queueSize: Int = 0,
    val title: String = "",
    val artist: String = "",
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val speed: Float = 1f,
    val isBuffering: Boolean = false,
    val ended: Boolean = false,
    val error: String? = null,
)
