/*
 * Lays out one kids-mode activity as a row of text and a star button. The text gets all the width
 * the button leaves. The button's click launches a star increment on the given scope for the given
 * app.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import kotlinx.coroutines.CoroutineScope

@Composable
fun ColumnScope.KidsModeActivityRow(
    activity: String,
    scope: CoroutineScope,
    app: JaltarelApp,
) {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = activity,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        // Keyed on scope and app, the remembered click object stays the same across recompositions
        // until one of them changes.
        Button(
            onClick = remember(scope, app) { KidsModeStarsOnClick(scope, app) },
        ) { Text("تم ⭐") }
    }
}
