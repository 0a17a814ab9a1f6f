/*
 * Shows one dhikr in a padded column: its text, then a smaller, muted line of category and source
 * reference.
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
import com.jaltarel.islamic.data.Dhikr

@Composable
fun ColumnScope.DhikrCardContent(dhikr: Dhikr) {
    Column(Modifier.padding(14.dp)) {
        // The text is clipped at five lines.
        Text(dhikr.text, style = MaterialTheme.typography.bodyMedium, maxLines = 5)
        // Blank parts are skipped, so category "Morning" with a blank sourceRef shows just
        // "Morning" with no dangling bullet.
        Text(listOf(dhikr.category, dhikr.sourceRef).filter{it.isNotBlank()}.joinToString(" • "), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
