/*
 * Binds a reciter to onPick, giving a no-argument action that calls it.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Reciter

internal class ReciterPickAction(
    private val onPick: (Reciter) -> Unit,
    private val r: Reciter,
) : Function0<Unit> {
    override fun invoke() { onPick(r) }
}
