package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Ayah

/**
 * Draws the card for one list index, which must be within items. Tapping a card passes on only the
 * ayah's surah number.
 */
class AyahResultItem(
    private val items: List<Ayah>,
    private val onOpenSurah: (Int) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val ayah = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = SurahOpenAction(onOpenSurah, ayah)),
        ) {
            AyahResultContent(ayah)(this)
        }
    }
}
