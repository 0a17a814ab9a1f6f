/*
 * Draws the hadith at a given list index inside a full-width card, passing the card's column scope
 * on to HadithCardContent.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Hadith

/** Renders one hadith search result as a full-width card. */
internal class HadithResultItem(
    private val items: List<Hadith>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val hadith = items[index]
        Card(modifier = Modifier.fillMaxWidth()) {
            HadithCardContent(hadith)(this)
        }
    }
}
