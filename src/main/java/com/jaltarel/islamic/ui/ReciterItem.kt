/*
 * Renders one row of a lazy reciter list, chosen by index. It shows the reciter's name, and marks
 * the selected reciter with a tick and bold text. A tap reports that reciter through onPick.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jaltarel.islamic.data.Reciter

internal class ReciterItem(
    private val items: List<Reciter>,
    private val selectedId: String,
    private val onPick: (Reciter) -> Unit,
) {
    @Composable
    fun Content(scope: LazyItemScope, i: Int) {
        // A row counts as selected only when its identifier equals selectedId exactly. An index
        // outside items throws.
        val r = items[i]; val sel = r.identifier == selectedId
        // Falls back to the English name when the Arabic one is blank.
        val tick = if (sel) "\u2713 " else ""; val name = r.nameAr.ifBlank { r.nameEn }
        Text(tick + name,
            modifier = Modifier.fillMaxWidth().clickable(onClick = ReciterPickAction(onPick, r)).padding(vertical = 10.dp),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = if (sel) FontWeight.Bold else FontWeight.Normal)
    }
}
