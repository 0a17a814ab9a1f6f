/*
 * Saves a teacher comment on a recording, clears that recording's draft, then refreshes the screen
 * state through talaqqiScreenReload.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.TalaqqiComment
import com.jaltarel.islamic.data.TalaqqiRecording
import com.jaltarel.islamic.data.Surah

/** Add a teacher comment to a talaqqi recording */
internal suspend fun addTalaqqiComment(
    app: JaltarelApp, rec: TalaqqiRecording, text: String,
    teacherName: MutableState<String>,
    commentDrafts: MutableState<Map<Long, String>>,
    recordings: MutableState<List<TalaqqiRecording>>,
    comments: MutableState<Map<Long, List<TalaqqiComment>>>,
    surahs: MutableState<List<Surah>>,
) {
    val dao = app.db.dao()
    // Blank or whitespace-only names fall back to a fixed default author label.
    val teacher = teacherName.value.trim().ifBlank { "المعلم" }
    dao.insertTalaqqiComment(
        TalaqqiComment(
            recordingId = rec.id, author = teacher, text = text,
            createdAt = System.currentTimeMillis(),
        ),
    )
    // Reached only after the insert returns, so a failed insert keeps the typed draft.
    commentDrafts.value = commentDrafts.value + (rec.id to "")
    talaqqiScreenReload(app, recordings, comments, surahs)
}
