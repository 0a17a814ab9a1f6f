/*
 * Shows one Mushaf page at a time, numbered 1 to 604, and fetches that page's ayahs over the
 * network whenever the page number changes. It also saves the page to settings, so the screen
 * reopens there. Each ayah goes through TajweedText, which either prints the Uthmani text as it is
 * or splits it with Tajweed.colorize and paints each segment in the color ruleColor gives its
 * rule. Tapping an ayah stores it as selectedAyah. That state triggers a word-by-word fetch and
 * opens a bottom sheet listing the words, and dismissing the sheet clears it. The tajweed toggle
 * and the font size are read from the settings passed in, and changes to them are written through
 * helper calls launched in the screen's coroutine scope.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.QuranWord
import com.jaltarel.islamic.domain.Tajweed
import com.jaltarel.islamic.domain.TajweedRule
import kotlinx.coroutines.launch

// ألوان أحكام التجويد
private fun ruleColor(rule: TajweedRule): Color = when (rule) {
    // The when has no else branch, so every TajweedRule value maps to exactly one color, and a new
    // rule must get a branch here before this compiles.
    TajweedRule.MADD   -> Color(0xFFB8862B) // ذهبي — المد
    TajweedRule.GHUNNA -> Color(0xFF0B8A6F) // أخضر — الغنة
    TajweedRule.IKHFA  -> Color(0xFF6A4AE0) // بنفسجي — الإخفاء
    TajweedRule.IQLAB  -> Color(0xFF1E88E5) // أزرق — الإقلاب
    TajweedRule.IDGHAM -> Color(0xFF8E24AA) // وردي — الإدغام
    TajweedRule.QALQALA-> Color(0xFFD32F2F) // أحمر — القلقلة
    TajweedRule.IZHAR  -> Color(0xFF5A6474) // رمادي — الإظهار
}

@Composable
private fun TajweedText(ayah: Ayah, tajweedOn: Boolean, fontSize: Float, onClick: () -> Unit) {
    // The string is cached per ayah text and tajweed flag, so recompositions caused only by a font
    // size change do not run colorize again.
    val annotated = remember(ayah.textUthmani, tajweedOn) {
        buildAnnotatedString {
            // With tajweed off, the whole text is appended once and the builder lambda returns
            // early.
            if (!tajweedOn) { append(ayah.textUthmani); return@buildAnnotatedString }
            for (seg in Tajweed.colorize(ayah.textUthmani)) {
                val color = seg.rule?.let { ruleColor(it) } ?: Color.Unspecified
                // Segments with no rule keep the default text color. Ruled segments are drawn bold
                // in their rule's color.
                if (seg.rule == null) append(seg.text)
                else withStyle(SpanStyle(color = color, fontWeight = FontWeight.Bold)) { append(seg.text) }
            }
        }
    }
    // The line height is 1.8 times the font size, so 24 sp text gets 43.2 sp lines. The whole ayah
    // is a single click target.
    Text(annotated, Modifier.clickable { onClick() }, style = MaterialTheme.typography.bodyLarge.copy(fontSize = fontSize.sp, lineHeight = (fontSize * 1.8f).sp))
}

/** المصحف: عرض الصفحات (604) مع تمييز التجويد وشريط حجم الخط ونافذة معاني كلمات الآية. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MushafScreen(app: JaltarelApp, settings: AppSettings, onBack: () -> Unit, onOpenSurah: (Int) -> Unit) {
    // The saved page is clamped into 1..604, so an out-of-range stored value still opens a valid
    // page.
    var page by remember { mutableStateOf(settings.mushafPage.coerceIn(1, 604)) }
    // pageText is the editable copy of page. Typing in it changes nothing until the button applies
    // it.
    var pageText by remember { mutableStateOf(page.toString()) }
    var ayahs by remember { mutableStateOf<List<Ayah>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var selectedAyah by remember { mutableStateOf<Ayah?>(null) }
    var words by remember { mutableStateOf<List<QuranWord>>(emptyList()) }
    var wordsLoading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // goto clamps its argument, updates both the page and the field text, and persists the page
    // asynchronously. For example, goto(700) shows page 604. Changing page restarts the
    // page-loading effect.
    fun goto(p: Int) { val np = p.coerceIn(1, 604); page = np; pageText = np.toString(); scope.launch { app.settings.update { it.copy(mushafPage = np) } } }

    // Keyed on page, so moving to another page cancels any fetch still running and starts a new
    // one.
    LaunchedEffect(page) {
        loading = true; error = null
        // If the call throws or returns null, the previous ayahs stay on screen and only the error
        // message is set.
        runCatching { Api.fetchAyahsByPage(page) }.getOrNull()?.let { ayahs = it } ?: run { error = "تعذر تحميل الصفحة — تحقق من الاتصال" }
        loading = false
    }

    LaunchedEffect(selectedAyah) {
        // Clearing the selection returns early, leaving the last word list untouched until another
        // ayah is chosen.
        val a = selectedAyah ?: return@LaunchedEffect
        wordsLoading = true
        // A failed fetch becomes an empty list, which the sheet shows as having no word data.
        words = runCatching { Api.fetchQuranWords(a.globalNumber) }.getOrDefault(emptyList())
        wordsLoading = false
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        BackHeader("المصحف", onBack)

        // اختيار الصفحة، ثم التجويد وحجم الخط
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Non-digit characters are removed as they are typed. The toIntOrNull call below can
            // then fail only on an empty field or a number too large for Int.
            OutlinedTextField(pageText, { pageText = it.filter(Char::isDigit) },
                Modifier.weight(1f), singleLine = true, label = pageRangeLabel)
            // An empty field makes the button do nothing. Any other number passes through goto's
            // clamp, so 0 opens page 1.
            Button(onClick = { pageText.toIntOrNull()?.let { goto(it) } }, modifier = Modifier.padding(top = 8.dp), content = goButtonLabel)
        }
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chip's selected state comes from the settings parameter, not from local state.
            FilterChip(selected = settings.tajweedOn, onClick = { scope.launch { toggleTajweedSetting(app) } }, label = tajweedLabel)
            Text("حجم الخط", Modifier.padding(top = 8.dp), style = MaterialTheme.typography.bodySmall)
            // Each value change launches its own save coroutine. The slider's range limits the
            // font size to 18..40 sp.
            Slider(value = settings.quranFontSize, onValueChange = { v -> scope.launch { saveMushafFontSize(app, v) } }, valueRange = 18f..40f, modifier = Modifier.weight(1f))
        }

        if (settings.tajweedOn)
            Text("الألوان: مد ذهبي • غنة أخضر • إخفاء بنفسجي • إقلاب أزرق • إدغام وردي • قلقلة أحمر • إظهار رمادي", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(8.dp))

        if (loading) CircularProgressIndicator()
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        // weight(1f) gives the scrolling ayah list the leftover height, which keeps the navigation
        // row pinned below it.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            ayahs.forEach { ayah ->
                TajweedText(ayah, settings.tajweedOn, settings.quranFontSize) { selectedAyah = ayah }
                Text("سورة ${ayah.surah} — آية ${ayah.ayahInSurah} (اضغط لمعاني الكلمات)", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(6.dp))
            }
        }

        // تنقل بين الصفحات
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // The end buttons are disabled on pages 1 and 604. goto would clamp an out-of-range
            // value anyway.
            TextButton(onClick = { goto(page - 1) }, enabled = page > 1, content = previousPageLabel)
            Text("صفحة $page من 604", Modifier.padding(top = 12.dp), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
            TextButton(onClick = { goto(page + 1) }, enabled = page < 604, content = nextPageLabel)
        }
    }

    // نافذة معاني كلمات الآية المختارة
    selectedAyah?.let { a ->
        ModalBottomSheet(onDismissRequest = { selectedAyah = null }, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
            Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                Text("سورة ${a.surah} — آية ${a.ayahInSurah}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text(a.textUthmani, style = MaterialTheme.typography.bodyLarge)
                Spacer(Modifier.height(8.dp))
                // wordsLoading is checked first, so words left from a previously selected ayah
                // stay hidden while the new fetch runs.
                if (wordsLoading) CircularProgressIndicator() else if (words.isEmpty()) Text("لا توجد بيانات كلمات لهذه الآية") else words.forEach { w ->
                    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                        Column(Modifier.padding(12.dp)) {
                            Text(w.textUthmani, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                            // Each word detail appears only when its field is not blank, so sparse
                            // entries show just the word itself.
                            if (w.translationEn.isNotBlank()) Text("المعنى: ${w.translationEn}", style = MaterialTheme.typography.bodyMedium)
                            if (w.transliteration.isNotBlank()) Text("النطق: ${w.transliteration}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            if (w.root.isNotBlank()) Text("الجذر: ${w.root}", style = MaterialTheme.typography.bodyMedium)
                            if (w.lemma.isNotBlank()) Text("الأصل: ${w.lemma}", style = MaterialTheme.typography.bodySmall)
                            if (w.pos.isNotBlank()) Text("نوع الكلمة: ${w.pos}", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                // Passes the ayah's surah number to the caller. The sheet's selection is left as
                // it is.
                TextButton(onClick = { onOpenSurah(a.surah) }, content = openSurahLabel)
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
