/*
 * Renders one lazy-list row of dhikr: the index picks an item, which is drawn as a card with the
 * text above a muted line of category and source.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.Dhikr

internal class DhikrItemContent(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each item reached here must be a Dhikr and the index must be in range, or the cast or
        // lookup throws.
        val dhikr = items[index] as Dhikr
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(14.dp)) {
                Text(
                    text = dhikr.text,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Blank parts are dropped before joining, so category "Morning" with a blank
                // source shows just "Morning", and two blanks give empty text.
                Text(
                    text =
                        listOf(dhikr.category, dhikr.sourceRef)
                            .filter { it.isNotBlank() }
                            .joinToString(" • "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
