/*
 * Draws one entry of a shared list as a card: an optional bold title, the main text in enlarged
 * type, and a bottom row with an optional source label and a share button. The object holds the
 * whole list and a Context, and is invoked once per index; it does not use the LazyItemScope it
 * receives.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarel.islamic.data.Dua

// Renders one greeting card of the list.
internal class GreetingCardItem(
    private val items: List<Dua>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the list's bounds, or the lookup throws
        // IndexOutOfBoundsException.
        val dua = items[index]
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(18.dp)) {
                // A blank or whitespace-only title omits the Text entirely, so no empty line is
                // left above the body.
                if (dua.title.isNotBlank()) Text(
                    text = dua.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = dua.text,
                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 19.sp, lineHeight = 30.sp)
                )
                Row(modifier = Modifier.fillMaxWidth()) {
                    // weight(1f) gives the source the leftover width and pushes the share button
                    // to the row's end; with a blank source the button sits at the start.
                    if (dua.source.isNotBlank()) Text(
                        text = "المصدر: ${dua.source}",
                        modifier = Modifier.weight(1f).padding(top = 10.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // remember, keyed on the entry and context, keeps one action object across
                    // recompositions and makes a new one only when either changes.
                    val share = remember(dua, context) { ShareCardAction(context, dua) }
                    IconButton(onClick = share) {
                        Icon(Icons.Default.Share, contentDescription = null)
                    }
                }
            }
        }
    }
}
