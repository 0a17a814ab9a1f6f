package com.jaltarel.islamic.ui

// Opens the surah with the given number.
internal class OpenSurahClick(
    private val onOpenSurah: (Int) -> Unit,
    private val num: Int
) : () -> Unit {
    override fun invoke() {
        // The surah number is fixed at construction, so every call passes the same value.
        onOpenSurah(num)
    }
}
