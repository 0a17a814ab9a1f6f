/*
 * Removes a talaqqi recording's audio file and database row, then reloads the screen state.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.TalaqqiComment
import com.jaltarel.islamic.data.TalaqqiRecording
import com.jaltarel.islamic.data.Surah
import java.io.File

/** Delete a talaqqi recording */
internal suspend fun deleteTalaqqiRecording(
    app: JaltarelApp, rec: TalaqqiRecording,
    recordings: MutableState<List<TalaqqiRecording>>,
    comments: MutableState<Map<Long, List<TalaqqiComment>>>,
    surahs: MutableState<List<Surah>>,
) {
    // File errors are swallowed, so a missing or undeletable file still lets the row be removed.
    runCatching { File(rec.filePath).delete() }
    app.db.dao().deleteTalaqqi(rec.id)
    talaqqiScreenReload(app, recordings, comments, surahs)
}
