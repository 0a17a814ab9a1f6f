package com.jaltarel.islamic.audio

/** One track in a playback queue. */
data class QueueItem(
    val uri: String,
    val mediaId: String,
    val title: String,
    val artist: String = "",
)
