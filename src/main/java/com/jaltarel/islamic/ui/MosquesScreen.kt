/*
 * Shows mosques near the coordinates in settings, fetched through Api and sorted nearest first.
 * The screen moves from a loading spinner to an error message, an empty notice or a scrollable
 * list. Tapping a card hands the mosque's coordinates and name to an external map app through a
 * geo URI. The three state values are set only by the launched effect, and the when block reads
 * them to pick what is shown.
 */
package com.jaltarel.islamic.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Mosque

// ----------------------------- Mosques -----------------------------

@Composable
fun MosquesScreen(settings: AppSettings, onBack: () -> Unit) {
    val context = LocalContext.current
    // Held with remember, so the list, loading flag and error keep their values across
    // recompositions but are reset if the composable leaves the composition.
    var mosques by remember { mutableStateOf<List<Mosque>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on both coordinates, so the fetch runs again whenever the location in settings
    // changes.
    LaunchedEffect(settings.lat, settings.lng) {
        runCatching {
            // Sorting ascending by distanceKm puts the closest mosque at the top of the list.
            mosques = Api.fetchMosques(settings.lat, settings.lng).sortedBy { it.distanceKm }
            // A success after an earlier failure shows the list again.
            error = null
        }.onFailure {
            error = "تعذر جلب المساجد — تحقق من الاتصال"
        }
        // Runs after both success and failure, so the spinner always gives way to either the list
        // or the message.
        loading = false
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BackHeader("المساجد القريبة", onBack)
        Text(
            "حول ${settings.cityName} — اضغط على مسجد لفتح الاتجاهات في تطبيق الخرائط. " +
                "يُرسل موقعك الحالي لخادم المنصة لهذا البحث فقط (المواقيت والقبلة تُحسب على جهازك).",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Branch order sets priority: loading hides any error, and an error hides the empty notice
        // even when the list is empty.
        when {
            loading -> CircularProgressIndicator()
            error != null -> Text(error!!, color = MaterialTheme.colorScheme.error)
            mosques.isEmpty() -> Text(
                "لا توجد مساجد مسجلة قريبة في بيانات الخريطة",
                style = MaterialTheme.typography.bodyMedium,
            )
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The key combines name and coordinates, which lets Compose keep each card's
                // identity when the list is replaced by a later fetch.
                items(mosques, key = { it.name + "-" + it.lat + "-" + it.lng }) { m ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Any failure to start an activity, such as no installed app handling
                            // geo URIs, is swallowed, so the tap does nothing instead of crashing.
                            runCatching {
                                // The name is encoded so that spaces and non-Latin characters do
                                // not break the query part of the URI.
                                val uri = Uri.parse("geo:${m.lat},${m.lng}?q=${Uri.encode(m.name)}")
                                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                            }
                        },
                    ) {
                        Row(Modifier.padding(16.dp), Arrangement.SpaceBetween, Alignment.Top) {
                            // Weight 1 gives the name column all the width the distance text does
                            // not need, so long names wrap instead of pushing the distance off
                            // screen.
                            Column(Modifier.weight(1f)) {
                                Text(
                                    m.name.ifBlank { "مسجد" },
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.titleMedium,
                                )
                                Text(
                                    "المصدر: OpenStreetMap (${m.source})",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                            // Under 1 km the distance is shown in whole metres, truncated: 0.4237
                            // becomes 423. Otherwise it keeps one decimal: 3.46 becomes 3.5.
                            Text(
                                if (m.distanceKm < 1.0) "${(m.distanceKm * 1000).toInt()} م"
                                else "%.1f كم".format(m.distanceKm),
                                color = MaterialTheme.colorScheme.secondary,
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(4.dp))
    }
}
