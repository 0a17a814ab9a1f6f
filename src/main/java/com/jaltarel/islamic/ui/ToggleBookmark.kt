package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Bookmark

// Toggles the current chapter's bookmark in the reader: removes it if
// already bookmarked, otherwise upserts a new Bookmark.
internal class ToggleBookmark(
    private val app: JaltarelApp,
    private val slug: String,
    private val no: Int,
    private val bookTitle: String,
    private val bookmarked: MutableState<Boolean>,
    private val chapterTitle: MutableState<String>,
    private val note: MutableState<String>,
) {
    suspend operator fun invoke() {
        val dao = app.db.dao()
        // The flag changes only after the DAO call returns, so a failed delete or upsert keeps the
        // old state. The title and note are read at tap time.
        if (bookmarked.value) { dao.deleteBookmark(slug, no); bookmarked.value = false }
        else { dao.upsertBookmark(Bookmark(slug, no, bookTitle, chapterTitle.value, note.value, System.currentTimeMillis())); bookmarked.value = true }
    }
}
