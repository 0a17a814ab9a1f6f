package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.Ayah

// Card body for an ayah search result; scope is the enclosing card's column scope.
internal class AyahCardContent(private val ay: Ayah) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The inner column adds 14dp padding inside the card's own column, so the text never
        // touches the card edge.
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(ay.textUthmani, style = MaterialTheme.typography.bodyLarge)
            // This metadata line puts surah, ayah-in-surah, page and juz on one line. For example,
            // surah 2, ayah 255 gives "سورة 2 — آية 255 • صفحة … • جزء …".
            Text("سورة ${ay.surah} — آية ${ay.ayahInSurah} • صفحة ${ay.page} • جزء ${ay.juz}",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
