/*
 * Renders one ayah of a lazy list as a clickable card and passes the shared reader state on to
 * AyahCardContent. Content takes items[index] and gives it a 2dp Gold border and the
 * surfaceVariant container colour when it is the playing ayah or the initial one. A
 * TafsirOpenAction built for that ayah is attached as the click handler.
 */
package com.jaltarel.islamic.ui

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Reciter
import com.jaltarel.islamic.data.Surah

import kotlinx.coroutines.CoroutineScope

class AyahListItem(
    private val items: List<Ayah>,
    private val currentGlobal: Int?,
    private val initialAyah: Int,
    private val scope: CoroutineScope,
    private val app: JaltarelApp,
    private val surahNumber: Int,
    private val tafsirAyah: MutableState<Ayah?>,
    private val fontSize: MutableState<Float>,
    private val reciter: Reciter,
    private val context: Context,
    private val settings: AppSettings,
    private val ayahs: MutableState<List<Ayah>>,
    private val surah: MutableState<Surah?>
) {
    @Composable
    fun Content(lazyScope: LazyItemScope, index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val ayah = items[index]
        // Matches by global number; a null currentGlobal means nothing is playing, so no row
        // matches.
        val isPlaying = currentGlobal != null && ayah.globalNumber == currentGlobal
        // Matches by position in the surah; an initialAyah of 0 or below turns this off, while 3
        // highlights the ayah whose ayahInSurah is 3.
        val isInitialAyah = initialAyah > 0 && ayah.ayahInSurah == initialAyah

        val cardModifier = Modifier.fillMaxWidth()
            .clickable(onClick = TafsirOpenAction(ayah, scope, tafsirAyah, app, surahNumber))
        
        // Highlight the ayah being played or the one the reader was opened at
        val borderStroke = if (isPlaying || isInitialAyah) {
            BorderStroke(2.dp, Gold)
        } else null
        
        // Uses the same condition as the border, so the highlight colour and the border always
        // appear together.
        val cardColors = if (isPlaying || isInitialAyah) {
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        } else {
            CardDefaults.cardColors()
        }
        
        Card(
            cardModifier,
            colors = cardColors,
            border = borderStroke
        ) {
            // ayahs and surah are passed as the state holders, so the card reads their current
            // values when called, not values captured now.
            AyahCardContent(
                ayah = ayah,
                fontSize = fontSize,
                reciter = reciter,
                context = context,
                surahNumber = surahNumber,
                settings = settings,
                scope = scope,
                app = app,
                ayahs = ayahs,
                surah = surah
            )
        }
    }
}
