/*
 * Provides three Compose screens: a list of adhkar categories, a step-through view of one
 * category, and a standalone tasbih counter. AdhkarScreen fills the local database from Api when
 * it is empty, shows the stored categories, then refreshes them from the network.
 * AdhkarCategoryScreen reads one category's dhikr from the database and keeps a tap counter per
 * dhikr. It plays audio through PlayerController by queueing the same clip once per repetition.
 * Two effects watch the shared player state to keep the counter in step and to auto-advance.
 * TasbihScreen keeps its own phrase index, count and target in remembered state, with no database
 * or player.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.PlayerController
import com.jaltarel.islamic.audio.QueueItem
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Dhikr

/** Display order of the known categories; any other category goes after them, alphabetically. */
private val ADHKAR_CATEGORY_ORDER = listOf(
    "أذكار الصباح والمساء",
    "أذكار الصباح",
    "أذكار المساء",
)

/**
 * The sort key is the category's position in ADHKAR_CATEGORY_ORDER, or that list's size (3) when
 * it is not listed, with the name as tie-breaker. For example, ["ب", "أذكار المساء", "أ", "أذكار
 * الصباح"] sorts to "أذكار الصباح" (1), "أذكار المساء" (2), "أ" (3), "ب" (3). Duplicates are kept.
 */
private fun orderCategories(cats: List<String>): List<String> =
    cats.sortedWith(compareBy({ c -> ADHKAR_CATEGORY_ORDER.indexOf(c).let { if (it < 0) ADHKAR_CATEGORY_ORDER.size else it } }, { it }))

@Composable
fun AdhkarScreen(app: JaltarelApp, onOpenCategory: (String) -> Unit) {
    var categories by remember { mutableStateOf<List<String>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on Unit, so this runs once while the screen stays in composition. If anything in the
    // outer block throws, such as a failed fetch on an empty database, the rest is skipped and the
    // list stays empty.
    LaunchedEffect(Unit) {
        runCatching {
            val dao = app.db.dao()
            // The network is only waited on when nothing is cached, so later visits show stored
            // data at once.
            if (dao.allAdhkar().isEmpty()) {
                Api.fetchAdhkar().let { list -> dao.insertAdhkar(list) }
            }
            categories = orderCategories(dao.adhkarCategories())
            // This is cleared before the refresh so the cached list appears without waiting for
            // the second fetch.
            loading = false
            // Refresh from the network after the cached categories are shown.
            runCatching {
                Api.fetchAdhkar().let { list -> dao.insertAdhkar(list) }
                categories = orderCategories(dao.adhkarCategories())
            }
        }
        // This runs after either runCatching, so the spinner ends even when the first load failed.
        loading = false
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("الأذكار", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        if (loading) CircularProgressIndicator()
        else LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each row is built by AdhkarCategoryItem from the same list and callback, so tapping
            // a row passes its category to onOpenCategory.
            items(categories.size, key = AdhkarCategoriesKey({ it!! }, categories),
                contentType = AdhkarCategoriesContentType(AdhkarScreenNullContentType, categories)) { AdhkarCategoryItem(categories, onOpenCategory)(this, it) }
        }
    }
}

@Composable
fun AdhkarCategoryScreen(app: JaltarelApp, category: String, onBack: () -> Unit) {
    var adhkar by remember { mutableStateOf<List<Dhikr>>(emptyList()) }
    // index selects the shown dhikr, and count holds taps or finished audio repetitions for it.
    // Every change to index below is guarded by 0 and lastIndex.
    var index by remember { mutableStateOf(0) }
    var count by remember { mutableStateOf(0) }
    // While this is true, a finished dhikr clip starts the next dhikr in the list.
    var autoPlay by remember { mutableStateOf(false) }
    var largeMode by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val state by PlayerController.state.collectAsState()

    // connect runs before any play button can be pressed, because the buttons only appear once
    // adhkar is non-empty.
    LaunchedEffect(category) {
        PlayerController.connect(context)
        adhkar = app.db.dao().adhkarOf(category)
    }
    // This re-runs when the ended flag or media id changes. Only ids with the "dhikr:" prefix
    // built by playDhikr count here, so other media ending does not advance. On the last dhikr,
    // auto-play switches itself off.
    LaunchedEffect(state.ended, state.currentMediaId) {
        // When a dhikr finishes in auto-play, move on to the next one.
        if (autoPlay && state.ended) {
            val mediaId = state.currentMediaId
            if (mediaId != null && mediaId.startsWith("dhikr:")) {
                if (index < adhkar.lastIndex) {
                    index++
                    count = 0
                    playDhikr(category, adhkar[index])
                } else {
                    autoPlay = false
                }
            }
        }
    }
    // playDhikr queues one copy of the clip per repetition, so the player's queue position equals
    // the repetitions already finished. For example, with repeat 3, playing the third copy gives
    // currentIndex 2 and shows "2 / 3".
    LaunchedEffect(state.currentIndex, state.currentMediaId) {
        val mediaId = state.currentMediaId
        if (mediaId?.startsWith("dhikr:") == true && state.currentIndex >= 0) count = state.currentIndex
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            IconButton(onClick = onBack, content = ComposableSingletonsAdhkarScreen.backIcon)
            Text(category, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 10.dp))
        }
        Spacer(Modifier.height(16.dp))
        if (adhkar.isEmpty()) {
            CircularProgressIndicator()
        } else {
            val current = adhkar[index]
            // Repeat values of 0 or below count as 1, the same clamp playDhikr uses for the queue
            // length.
            val repeatCount = current.repeat.coerceAtLeast(1)
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        text = current.text,
                        style = if (largeMode) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.headlineSmall,
                        lineHeight = if (largeMode) MaterialTheme.typography.headlineMedium.lineHeight * 1.4f
                            else MaterialTheme.typography.headlineSmall.lineHeight * 1.4f,
                    )
                    if (current.sourceRef.isNotBlank()) {
                        Text(current.sourceRef, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                    Text("التكرار: $count / $repeatCount", color = MaterialTheme.colorScheme.secondary,
                        style = if (largeMode) MaterialTheme.typography.displaySmall else MaterialTheme.typography.titleLarge)
                    if (current.audioUrl.isNotBlank()) {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                            // This matches the "dhikr:<id>" id format from playDhikr, so the
                            // button shows pause only while this exact dhikr is playing.
                            val playingThis = state.currentMediaId == "dhikr:${current.id}" && state.isPlaying
                            Button(onClick = { if (playingThis) PlayerController.pause() else playDhikr(category, current) }) {
                                Text(if (playingThis) "إيقاف الصوت" else "استمع (يتكرر $repeatCount مرة)")
                            }
                            // Turning auto-play off does not stop the current audio; it only stops
                            // the ended-effect from moving on.
                            Button(onClick = {
                                autoPlay = !autoPlay
                                if (autoPlay) playDhikr(category, current)
                            }) {
                                Text(if (autoPlay) "إيقاف التمرير التلقائي" else "تشغيل تلقائي متتابع")
                            }
                        }
                    }
                    Button(onClick = { largeMode = !largeMode }) {
                        Text(if (largeMode) "الوضع العادي" else "وضع ملء الشاشة للعداد")
                    }
                    // When a tap reaches repeatCount, it vibrates for 200 ms and moves to the next
                    // dhikr with the count reset. On the last dhikr the index cannot advance, so
                    // count keeps growing and every further tap vibrates again.
                    Button(onClick = {
                        count++
                        if (count >= repeatCount) {
                            // runCatching keeps a missing vibrator service or a failed cast from
                            // crashing the click handler.
                            runCatching {
                                val vib = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                vib.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                            }
                            if (index < adhkar.lastIndex) { index++; count = 0 }
                        }
                    }, modifier = Modifier.fillMaxWidth().height(64.dp)) { Text("اضغط للعد") }
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        Text("${index + 1} / ${adhkar.size}", style = MaterialTheme.typography.bodyMedium)
                        Row(verticalAlignment = Alignment.Top) {
                            Button(onClick = { if (index > 0) { index--; count = 0 } }, content = ComposableSingletonsAdhkarScreen.previousLabel)
                            Spacer(Modifier.height(0.dp))
                            Button(onClick = { if (index < adhkar.lastIndex) { index++; count = 0 } }, content = ComposableSingletonsAdhkarScreen.nextLabel)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Blank audio returns without touching the player. Otherwise it builds repeatCount identical items
 * starting at position 0; for example, repeat 3 gives three items. A blank title falls back to
 * "ذكر".
 */
private fun playDhikr(category: String, current: Dhikr) {
    if (current.audioUrl.isBlank()) return
    val repeatCount = current.repeat.coerceAtLeast(1)
    val queue = List(repeatCount) {
        QueueItem(
            current.audioUrl,
            "dhikr:${current.id}",
            current.title.ifBlank { "ذكر" },
            category,
        )
    }
    PlayerController.playQueue(queue, 0)
}

/** The phrases the tasbih steps through with next and previous. */
private val TASBIH_PHRASES = listOf(
    "سبحان الله", "الحمد لله", "الله أكبر", "لا إله إلا الله", "أستغفر الله",
    "لا حول ولا قوة إلا بالله", "اللهم صلِّ وسلم على نبينا محمد",
)

@Composable
fun TasbihScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    var index by remember { mutableStateOf(0) }
    var count by remember { mutableStateOf(0) }
    // The target starts at 33. Each chip below sets a new target and clears the count, so progress
    // never carries over between targets.
    var target by remember { mutableStateOf(33) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            IconButton(onClick = onBack, content = ComposableSingletonsAdhkarScreen.backIcon)
            Text(Strings.t("tasbih", "ar"), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf(33, 99, 100, 1000).forEach { t ->
                androidx.compose.material3.FilterChip(selected = target == t, onClick = { target = t; count = 0 }, label = { Text("$t") })
            }
        }
        Card(Modifier.fillMaxWidth()) {
            Text(TASBIH_PHRASES[index], style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, modifier = Modifier.padding(20.dp))
        }
        Text("$count / $target", style = MaterialTheme.typography.displayMedium, fontWeight = FontWeight.Bold,
            color = if (count >= target) Emerald else MaterialTheme.colorScheme.secondary)
        if (count >= target) Text("بلغت الهدف ✓", color = Emerald)
        Button(onClick = {
            count++
            // Only the press that reaches the target vibrates; counting goes on past it.
            if (count == target) vibrateOnce(context, 400)
        }, modifier = Modifier.fillMaxWidth().height(96.dp), content = ComposableSingletonsAdhkarScreen.tasbihButtonLabel)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Moving to another phrase restarts the count.
            Button(onClick = { index = (index + TASBIH_PHRASES.size - 1) % TASBIH_PHRASES.size; count = 0 }, content = ComposableSingletonsAdhkarScreen.previousLabel)
            // This clears only the count, keeping the current phrase and target.
            Button(onClick = { count = 0 }) { Text("تصفير") }
            // This wraps from the last phrase back to the first: with 7 phrases, 6 becomes (6 + 1)
            // % 7 = 0.
            Button(onClick = { index = (index + 1) % TASBIH_PHRASES.size; count = 0 }, content = ComposableSingletonsAdhkarScreen.nextLabel)
        }
    }
}
