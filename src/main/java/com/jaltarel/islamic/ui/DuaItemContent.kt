package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Dua

private class DuaItemContent(private val items: List<Any?>) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a Dua; any other element makes this cast throw.
        val dua = items[index] as Dua
        Card(modifier = Modifier.fillMaxWidth(), content = duaCardContent(dua))
    }
}
