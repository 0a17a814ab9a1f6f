package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Ayah

// فتح السورة عند الضغط على البطاقة.
class SurahOpenAction(
    private val onOpenSurah: (Int) -> Unit,
    private val ayah: Ayah
) : () -> Unit {
    override fun invoke() {
        // Only the surah number is passed; the ayah's place is not.
        onOpenSurah(ayah.surah)
    }
}
