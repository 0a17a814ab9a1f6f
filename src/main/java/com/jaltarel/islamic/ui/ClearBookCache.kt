package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp

// Drops the offline chapter and book copies for a book, resets the cached-count
// and reports the removal in the status line.
internal class ClearBookCache(
    private val app: JaltarelApp,
    private val slug: String,
    private val cachedCount: MutableState<Int>,
    private val status: MutableState<String>,
) {
    suspend operator fun invoke() {
        // If either delete throws, the count and status keep their old values, because both are
        // set only afterwards.
        app.db.dao().deleteChapterCache(slug)
        app.db.dao().deleteBookCache(slug)
        cachedCount.value = 0
        status.value = "حُذفت النسخة المنزّلة"
    }
}
