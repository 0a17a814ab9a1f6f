/*
 * Shows a searchable list of live radio stations that can be starred as favorites and played
 * through the shared player. Stations are read from the local database, which is filled from the
 * network only when it is empty. The list is then filtered by the search text and the favorites
 * chip. Playback state comes from PlayerController's state flow, and the media id "radio:<id>"
 * links each row to the item now playing. Favorites are read from the settings parameter but
 * written through app.settings.update, so the star and count change only when the caller passes in
 * updated settings.
 */
package com.jaltarel.islamic.ui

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.PlayerController
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.RadioStation
import kotlinx.coroutines.launch

@Composable
fun RadioScreen(app: JaltarelApp, settings: AppSettings, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var radios by remember { mutableStateOf<List<RadioStation>>(emptyList()) }
    var query by remember { mutableStateOf("") }
    var favoritesOnly by remember { mutableStateOf(false) }
    // Starts true so the spinner shows before the first load finishes.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    val pc by PlayerController.state.collectAsState()
    // Station id of the current media item, when it is a radio stream ("radio:<id>")
    val playingStationId = pc.currentMediaId?.takeIf { it.startsWith("radio:") }?.substringAfter(":")?.toIntOrNull()

    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        PlayerController.connect(context)
        // Any failure in loading or fetching is shown as an error. The list then stays empty, and
        // loading is still cleared below so the spinner never hangs.
        runCatching {
            val dao = app.db.dao()
            var list = dao.radios()
            // The network is hit only when the cached table is empty. Rows are read back after
            // inserting, so the list always comes from the database. For example, the first launch
            // fetches, inserts and re-reads, and later launches skip the fetch.
            if (list.isEmpty()) { dao.insertRadios(Api.fetchRadios()); list = dao.radios() }
            radios = list
        }.onFailure { error = "تعذر تحميل الإذاعات — تحقق من الاتصال" }
        loading = false
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BackHeader("الإذاعات", onBack)
        OutlinedTextField(query, { query = it }, label = { Text("بحث عن إذاعة") }, leadingIcon = { Icon(Icons.Filled.Search, null) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            FilterChip(selected = !favoritesOnly, onClick = { favoritesOnly = false }, label = { Text("الكل (${radios.size})") })
            FilterChip(selected = favoritesOnly, onClick = { favoritesOnly = true }, label = { Text("المفضلة (${settings.radioFavorites.size})") })
        }

        // Player errors and loading errors are separate states, so both messages can show at once.
        pc.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        if (loading) { CircularProgressIndicator() } else {
            // Both conditions must hold. A blank query, including one of only spaces, matches
            // every name. Otherwise this is a case-sensitive substring match. With a query and
            // favorites on, only starred stations whose names contain the text remain.
            val filtered = radios.filter { s ->
                (query.isBlank() || s.name.contains(query)) && (!favoritesOnly || s.id in settings.radioFavorites)
            }
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by station id, which keeps them stable as the filter changes.
                // Compose requires these keys to be unique within the list.
                items(filtered, key = { it.id }) { s ->
                    val busy = (playingStationId == s.id && pc.isPlaying)
                    val fav = s.id in settings.radioFavorites
                    Card(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(s.name, fontWeight = if (playingStationId == s.id) FontWeight.Bold else FontWeight.Normal,
                                style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f).padding(top = 10.dp))
                            IconButton(onClick = {
                                scope.launch {
                                    // The toggle is computed from the stored value st inside
                                    // update, not from fav captured at composition. Repeated taps
                                    // therefore flip the latest stored state.
                                    app.settings.update { st ->
                                        st.copy(radioFavorites = if (s.id in st.radioFavorites) st.radioFavorites - s.id else st.radioFavorites + s.id)
                                    }
                                }
                            }) {
                                Icon(if (fav) Icons.Filled.Star else Icons.Filled.StarBorder, "مفضلة",
                                    tint = if (fav) GoldDark else MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                            // Tapping the current station only pauses or resumes it. Any other
                            // station starts as a single item whose media id has the "radio:<id>"
                            // form that playingStationId parses back.
                            IconButton(onClick = {
                                if (playingStationId == s.id) PlayerController.togglePlayPause()
                                else PlayerController.playSingle(s.streamUrl, "radio:${s.id}", s.name, "إذاعة مباشرة")
                            }) {
                                Icon(if (busy) Icons.Filled.Pause else Icons.Filled.PlayArrow, "تشغيل")
                            }
                        }
                    }
                }
            }

            // The now-playing card shows whenever the current media is a radio item, even while
            // paused. It sits under the list, which takes the remaining height through its weight.
            if (playingStationId != null) {
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
                        Text("يُبث الآن: ${pc.title}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.weight(1f).padding(top = 10.dp))
                        IconButton(onClick = { PlayerController.togglePlayPause() }) {
                            Icon(if (pc.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, "تشغيل/إيقاف")
                        }
                        // The card disappears only once the player state stops reporting a radio
                        // media id.
                        IconButton(onClick = { PlayerController.stop() }) { Icon(Icons.Filled.Close, "إيقاف") }
                    }
                }
            }
        }
        Spacer(Modifier.height(4.dp))
    }
}
