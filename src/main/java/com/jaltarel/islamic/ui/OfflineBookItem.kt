/*
 * Renders one lazy-list entry as a full-width clickable card for the cached book at a given index;
 * offlineBookOpenAction builds the click action and offlineBookCardContent builds the card body.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.BookCache

class OfflineBookItem(
    private val items: List<BookCache>,
    private val onOpenBook: (String, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int): Unit {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val cache = items[index]
        // The click handler is kept across recompositions until the callback or the book changes
        val onClick = remember(onOpenBook, cache) { offlineBookOpenAction(onOpenBook, cache) }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            content = offlineBookCardContent(cache)
        )
    }
}
