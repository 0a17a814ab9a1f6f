package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Dhikr

/**
 * Draws one dhikr per index with no click action. The index must be within items.
 */
class DhikrResultItem(
    private val items: List<Dhikr>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val dhikr = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
        ) {
            DhikrCardContent(dhikr)
        }
    }
}
