package com.jaltarel.islamic.ui

import androidx.compose.runtime.Composable
import com.jaltarel.islamic.JaltarelApp
import kotlinx.coroutines.CoroutineScope

// Item content for the Hajj steps list: one full-width card per step (HajjStepItem).
internal class HajjStepItemContent(
    private val items: List<HajjStep>,
    private val done: Set<String>,
    private val coroutineScope: CoroutineScope,
    private val app: JaltarelApp,
) {
    @Composable
    fun Content(index: Int) {
        // index must be below items.size, or items[index] throws IndexOutOfBoundsException; the
        // list count must come from this same items list.
        val step = items[index]
        HajjStepItem(step, done, app, coroutineScope)
    }
}
