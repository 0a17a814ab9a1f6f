/*
 * Draws one library search hit as a full-width card that opens on tap; the tap runs an
 * OpenChapterAction built from the callback and this hit, and SearchHitContent fills the card.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.LibraryHit

/**
 * Index must be within items.
 */
class LibraryHitResultItem(
    private val items: List<LibraryHit>,
    private val onOpenChapter: (String, String, Int, String) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val hit = items[index]
        // The whole card is the tap target, and its click action is rebuilt from the current hit
        // on every composition.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = OpenChapterAction(onOpenChapter, hit)),
        ) {
            SearchHitContent(hit)(this)
        }
    }
}
