/*
 * Renders one search hit inside the caller's column. The hit's Uthmani text comes first in large
 * type, then a smaller caption in the secondary colour with the surah name, ayah, juz and page.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.QuranHit

@Composable
internal fun ColumnScope.QuranHitDetails(hit: QuranHit) {
    // This nested column applies its own 14dp padding and start alignment without changing the
    // caller's column.
    Column(
        modifier = Modifier.padding(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(hit.textUthmani, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(4.dp))
        // For example, a hit with ayah 5, juz 1 and page 2 gives "<surah name> — الآية 5 · الجزء 1
        // · صفحة 2".
        Text(
            "${hit.surahNameAr} — الآية ${hit.ayahInSurah} · الجزء ${hit.juz} · صفحة ${hit.page}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.secondary,
        )
    }
}
