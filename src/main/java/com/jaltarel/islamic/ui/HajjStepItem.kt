/*
 * Shows one Hajj step as a card with a checkbox beside its bold title and short description, and
 * ticking the box adds or removes the step's id in the persisted settings. The box holds no state
 * of its own: it is read from the `done` set passed in. It therefore only shows a new state when
 * the caller recomposes with an updated set.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun HajjStepItem(
    step: HajjStep,
    done: Set<String>,
    app: JaltarelApp,
    scope: CoroutineScope,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                // Membership is by the step's string id, so two steps sharing an id would tick
                // together.
                val on = step.id in done
                Checkbox(
                    checked = on,
                    onCheckedChange = { arg ->
                        // Persist the step's done state in the settings
                        scope.launch {
                            app.settings.update {
                                // Set plus and minus return new sets. Adding an id already present
                                // or removing an absent one leaves the set unchanged, so repeated
                                // toggles stay consistent.
                                it.copy(
                                    hajjDoneSteps = if (arg) it.hajjDoneSteps + step.id else it.hajjDoneSteps - step.id,
                                )
                            }
                        }
                    },
                )
                // The row aligns children at their tops, so this top padding shifts the text down
                // beside the checkbox.
                Column(modifier = Modifier.padding(top = 10.dp)) {
                    Text(
                        step.title,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(step.brief, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
