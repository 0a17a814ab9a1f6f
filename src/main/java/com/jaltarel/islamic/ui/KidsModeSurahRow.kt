/*
 * Builds kids-mode surah cards from a number–name pair. Each card is full-width and clickable, and
 * holds a row with the surah's name in bold title style beside a star button. SurahItem sends the
 * pair's number to the card's click and its name to the row.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import kotlinx.coroutines.CoroutineScope

@Composable
fun ColumnScope.KidsModeSurahRow(
    name: String,
    scope: CoroutineScope,
    app: JaltarelApp,
) {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The name is shown after a fixed Arabic prefix word.
        Text(
            text = "سورة $name",
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
        // Remembered on scope and app, this click object is reused across recompositions until
        // either one changes.
        Button(
            onClick = remember(scope, app) { KidsStarIncrementClick(scope, app) },
        ) { Text("تم ⭐") }
    }
}

/** One short surah of kids mode: tapping the card opens the surah, its button earns a star. */
@Composable
internal fun SurahItem(surah: Pair<Int, String>, onOpenSurah: (Int) -> Unit, scope: CoroutineScope, app: JaltarelApp) {
    // The whole card is the click target. Its click object is built from onOpenSurah and
    // surah.first.
    Card(Modifier.fillMaxWidth().clickable(onClick = OpenSurahClick(onOpenSurah, surah.first))) {
        KidsModeSurahRow(surah.second, scope, app)
    }
}
