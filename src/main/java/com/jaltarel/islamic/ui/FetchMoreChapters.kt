package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Chapter

// Fetches the next page (200 entries) of a book's chapter index and appends it;
// failures are ignored.
internal class FetchMoreChapters(
    private val slug: String,
    private val chapters: MutableState<List<Chapter>>,
) {
    suspend operator fun invoke() {
        runCatching {
            // The offset equals the number of entries already loaded, so with 400 loaded, entries
            // 400 to 599 are requested. Any failure leaves the list unchanged.
            val offset = chapters.value.size
            val next = Api.fetchChaptersPage(slug, 200, offset)
            chapters.value = chapters.value + next.first
        }
    }
}
