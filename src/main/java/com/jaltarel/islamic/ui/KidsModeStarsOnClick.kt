/*
 * Click handler that launches a coroutine on the given scope to add one kids star. invoke returns
 * before that update finishes.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KidsModeStarsOnClick(
    private val scope: CoroutineScope,
    private val app: JaltarelApp,
) : () -> Unit {
    override fun invoke() {
        scope.launch { app.incrementKidsStars() }
    }
}
