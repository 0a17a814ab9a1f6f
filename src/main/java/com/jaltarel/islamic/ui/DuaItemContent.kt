/*
 * Renders one row of the duas list by index, wrapping the dua in a full-width card.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Dua

// Item content for the duas list: one full-width card per dua.
internal class DuaItemContent(private val items: List<Dua>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = Content(index)

    @Composable
    fun Content(index: Int) {
        val dua = items[index]
        // The card's column scope is passed on, so the dua's content lays out inside the card.
        Card(modifier = Modifier.fillMaxWidth()) { DuaCardContent(dua)(this) }
    }
}
