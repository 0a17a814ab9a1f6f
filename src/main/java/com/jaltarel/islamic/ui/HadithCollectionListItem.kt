/*
 * Draws one clickable card for the hadith collection at a given index of a lazy list. Tapping the
 * card writes that collection into the shared selected state, which lets code holding the same
 * state react to the choice. The card shows a title looked up by slug, with a fallback to the
 * collection's name, and a subtitle with its total and source.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.HadithCollection

/**
 * The caller owns selected; this class only writes to it and never reads it.
 */
class HadithCollectionListItem(
    private val items: List<HadithCollection>,
    private val selected: MutableState<HadithCollection?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid index into items, or this throws.
        val collection = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { selected.value = collection },
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Uses collection.name when COLLECTION_NAMES_AR has no entry for this slug, so
                // every card still gets a title.
                val arName = COLLECTION_NAMES_AR[collection.slug] ?: collection.name
                Text(
                    text = arName,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                // Shows the total and the source together on one line.
                Text(
                    text = "${collection.total} حديثًا • المصدر: ${collection.source}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
