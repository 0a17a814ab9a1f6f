/*
 * Composable bodies for ayah cards: the reading card shows the ayah text scaled by a shared
 * font-size state, its number and a play button, while the search-result body shows the text with
 * a location caption. The reading card passes playback to a PlayFromAction, handing it the ayahs
 * and surah state holders so it works with the screen's list and surah.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Reciter
import com.jaltarel.islamic.data.Surah
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one ayah: its Uthmani text at the shared font size, its number in the surah, and a
 * button that plays the surah from this ayah.
 */
@Composable
fun AyahCardContent(
    ayah: Ayah,
    fontSize: MutableState<Float>,
    reciter: Reciter,
    context: Context,
    surahNumber: Int,
    settings: AppSettings,
    scope: CoroutineScope,
    app: JaltarelApp,
    ayahs: MutableState<List<Ayah>>,
    surah: MutableState<Surah?>,
) {
    Column(Modifier.padding(16.dp)) {
        // Reading fontSize.value here ties the text to the shared state, so a size change
        // recomposes every card; line height is 1.9 times the size, e.g. 20sp gives 38sp.
        Text(
            ayah.textUthmani,
            style = QuranTextStyle.copy(fontSize = fontSize.value.sp, lineHeight = (fontSize.value * 1.9f).sp),
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // The ayah number is wrapped in Unicode ornate parenthesis characters.
            Text(
                "\ufd3f${ayah.ayahInSurah}\ufd3e",
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 8.dp),
            )
            // The action is rebuilt only when one of these keys changes; ayahs and surah are not
            // keys, so it keeps the holder objects passed when it was built.
            val onClick = remember(reciter, context, surahNumber, settings, scope, app, ayah) {
                PlayFromAction(ayah, reciter, settings, scope, ayahs, context, surahNumber, surah, app)
            }
            TextButton(onClick = onClick, content = listenHereButton)
        }
    }
}

// Card body for an ayah search result; scope is the enclosing card's column scope.
internal class AyahResultContent(private val ay: Ayah) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(ay.textUthmani, style = MaterialTheme.typography.bodyLarge)
            // Arabic caption giving the surah number, the ayah number within it, the page and the
            // juz, separated by a dash and bullets.
            Text("سورة ${ay.surah} — آية ${ay.ayahInSurah} • صفحة ${ay.page} • جزء ${ay.juz}",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
