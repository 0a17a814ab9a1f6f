/*
 * Wraps a surah and an open callback as a no-argument function that opens the surah with 0 as its
 * ayah.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Surah

private fun Surah.openFromList(onOpen: (Int, Int) -> Unit) {
    onOpen(number, 0)
}

internal class OpenSurahAction(
    private val onOpenSurah: (Int, Int) -> Unit,
    private val surah: Surah,
) : () -> Unit {
    override fun invoke() {
        surah.openFromList(onOpenSurah)
    }
}
