/*
 * Draws the surah at a given lazy-list index as a full-width clickable card whose click handler
 * wraps onOpenSurah for that surah; the card shows nameAr, a subtitle with the revelation type and
 * ayah count, and the surah number.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jaltarel.islamic.data.Surah

class SurahsItemContent(
    private val items: List<Surah>,
    private val onOpenSurah: (Int, Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        val s = items[index]
        // Keyed on both the callback and the surah, so recomposition reuses the handler unless
        // either changes.
        val onClick = remember(onOpenSurah, s) { OpenSurahAction(onOpenSurah, s) }
        Card(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
        ) {
            // SpaceBetween places the text column and the number at opposite ends of the row, with
            // their tops aligned.
            Row(
                Modifier.padding(16.dp), Arrangement.SpaceBetween, Alignment.Top,
            ) {
                Column(Modifier, Arrangement.Top, Alignment.Start) {
                    Text(s.nameAr, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    // Only an exact, case-sensitive match on "Meccan" picks the first label; any
                    // other value, including null or another spelling, gets the second.
                    val rev = if (s.revelationType == "Meccan") "\u0645\u0643\u064a\u0629" else "\u0645\u062f\u0646\u064a\u0629"
                    // Joins the revelation label and ayahsCount with a fixed separator and a fixed
                    // suffix.
                    Text(
                        "$rev \u2022 ${s.ayahsCount} \u0622\u064a\u0629",
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(s.number.toString(), color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.titleLarge)
            }
        }
    }
}
