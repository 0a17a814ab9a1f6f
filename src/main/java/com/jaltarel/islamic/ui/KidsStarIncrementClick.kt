package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Awards one more star in kids mode and stores it in the settings.
internal class KidsStarIncrementClick(
    private val scope: CoroutineScope,
    private val app: JaltarelApp
) : () -> Unit {
    override fun invoke() {
        // The update is launched, so invoke returns before the new count is stored.
        scope.launch {
            app.settings.update { s -> s.copy(kidsStars = s.kidsStars + 1) }
        }
    }
}
