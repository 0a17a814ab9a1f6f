package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Fatwa

class FatwaResultItem(
    private val items: List<Fatwa>,
    private val expandedFatwa: MutableState<Int?>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val fatwa = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                // One shared state holds at most one expanded fatwa; tapping its card again
                // collapses it.
                .clickable(onClick = ExpandFatwaToggle(fatwa, expandedFatwa)),
        ) {
            // The content gets the same state, so it can read or change it.
            FatwaCardContent(fatwa, expandedFatwa)
        }
    }
}
