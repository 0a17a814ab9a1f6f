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

@Composable
private fun ColumnScope.DuaCardContent(dua: Dua) {
    Column(modifier = Modifier.padding(14.dp)) {
        Text(text = dua.text, style = MaterialTheme.typography.bodyMedium)
        // Blank title or source is dropped before joining, so no stray separator appears. Title
        // "A" with blank source gives "A"; both blank gives empty text.
        val meta = listOf(dua.title, dua.source)
            .filter { it.isNotBlank() }
            .joinToString(" • ")
        Text(
            text = meta,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
