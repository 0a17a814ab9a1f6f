/*
 * Draws one fatwa card from shared state that holds the id of the one expanded fatwa, or null;
 * ExpandFatwaToggle sets it, and the reads here recompose the card when it changes.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.Fatwa

@Composable
fun ColumnScope.FatwaCardContent(fatwa: Fatwa, expanded: MutableState<Int?>) {
    Column(Modifier.padding(14.dp)) {
        // Any other id clips the question to three lines, while the matching id lifts the limit.
        Text(fatwa.question, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, maxLines = if (expanded.value == fatwa.id) Int.MAX_VALUE else 3)
        if (expanded.value == fatwa.id) {
            Text(fatwa.answer, style = MaterialTheme.typography.bodyMedium)
        }
        // Blank parts are dropped, so no stray bullet shows.
        Text(listOf(fatwa.category, fatwa.source).filter { it.isNotBlank() }.joinToString(" • "), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
