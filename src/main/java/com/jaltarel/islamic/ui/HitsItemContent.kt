/*
 * Draws the hit at a given lazy-list index as a full-width clickable card whose click handler
 * wraps onOpenSurah for that hit.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.jaltarel.islamic.data.QuranHit

class HitsItemContent(
    private val items: List<QuranHit>,
    private val onOpenSurah: (Int, Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val h = items[index]
        // Keying remember on both the callback and the hit keeps the same handler across
        // recompositions until either one changes.
        val onClick = remember(onOpenSurah, h) { OpenHitAction(onOpenSurah, h) }
        Card(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
        ) { QuranHitDetails(h) }
    }
}
