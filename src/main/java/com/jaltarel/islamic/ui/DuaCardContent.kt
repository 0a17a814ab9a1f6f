/*
 * Renders a dua inside a column: its text comes first, then one muted line built from its title,
 * category and source.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jaltarel.islamic.data.Dua

internal class DuaCardContent(
    private val dua: Dua
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER")
        receiver: ColumnScope
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(dua.text, style = MaterialTheme.typography.bodyMedium)
            // Blank parts are dropped before joining, so title A, an empty category and source B
            // give "A • B". If all three are blank, the line is empty.
            Text(
                text = listOf(dua.title, dua.category, dua.source).filter { it.isNotBlank() }.joinToString(" • "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
