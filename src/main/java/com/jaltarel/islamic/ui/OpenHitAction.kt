/*
 * Wraps a search hit and an open callback as a no-argument function that opens the hit's surah at
 * its ayah.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.QuranHit

private fun QuranHit.openHit(onOpen: (Int, Int) -> Unit) {
    onOpen(surah, ayahInSurah)
}

internal class OpenHitAction(
    private val onOpenSurah: (Int, Int) -> Unit,
    private val hit: QuranHit,
) : () -> Unit {
    override fun invoke() {
        hit.openHit(onOpenSurah)
    }
}
