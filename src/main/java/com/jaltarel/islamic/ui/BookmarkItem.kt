/*
 * Shows the bookmark at a list index as a full-width clickable card built by bookmarkCardContent.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Bookmark

class BookmarkItem(
    private val items: List<Bookmark>,
    private val onOpenChapter: (String, String, Int, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so callers must pass a count that matches this list.
        val bookmark = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onOpenChapter, bookmark) { bookmarkOpenAction(onOpenChapter, bookmark) }),
        ) {
            bookmarkCardContent(bookmark)
        }
    }
}
