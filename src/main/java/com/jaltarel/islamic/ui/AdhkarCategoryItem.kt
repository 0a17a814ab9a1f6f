package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Renders one adhkar category as a clickable card in the lazy list.
class AdhkarCategoryItem(
    private val items: List<String>,
    private val onOpenCategory: Function1<String, Unit>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Throws if i is outside items.
        val cat = items[i]
        // The whole card is the tap target. The click passes the category string itself, captured
        // for this index.
        Card(
            modifier = Modifier.fillMaxWidth().clickable { onOpenCategory.invoke(cat) },
        ) {

            Text(
                text = cat,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp),
            )
        }
    }
}
