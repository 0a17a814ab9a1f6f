package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Fatwa

class FatwaItem20(
    private val items: List<Fatwa>,
    private val expandedFatwa: androidx.compose.runtime.MutableState<Fatwa?>
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val fatwa = items[index]
        Card(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .clickable {
                    // One shared state holds at most one expanded fatwa. Tapping replaces it, and
                    // tapping the same card again leaves it set.
                    expandedFatwa.value = fatwa
                },
        ) {
            // The content gets the same state, so it can read or change it.
            FatwaCardContent(fatwa, expandedFatwa)
        }
    }
}
