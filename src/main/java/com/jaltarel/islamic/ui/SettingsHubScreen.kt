/*
 * Renders a scrollable settings screen whose radio rows, slider and buttons read the passed-in
 * settings and write changes back through saveSettings. saveSettings updates the app's settings
 * store and then reschedules prayer alarms. On first composition it connects the player and loads
 * adhan voices and saved surah downloads. Export, import and delete actions run in the screen's
 * coroutine scope. They receive the shared message and download state holders so they can change
 * what the screen shows.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.alarm.AdhanPlayer
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.alarm.BundledAdhans
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.audio.PlayerController
import com.jaltarel.islamic.data.AdhanVoice
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.DownloadRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun SettingsHubScreen(app: JaltarelApp, settings: AppSettings, navigate: (Destination) -> Unit, onBack: () -> Unit) {
    // lang is read from the settings parameter, so labels switch language only when the caller
    // recomposes this screen with updated settings.
    val context = LocalContext.current; val scope = rememberCoroutineScope(); val lang = settings.language; val playback by PlayerController.state.collectAsState()
    // Kept as a MutableState holder rather than a delegated var so the holder itself, not a
    // snapshot of its text, can be passed to the export and import helpers; message below reads
    // the same holder.
    val messageState = remember { mutableStateOf("") }
    val message by messageState
    var adhanVoices by remember { mutableStateOf<List<AdhanVoice>>(emptyList()) }
    // Same pattern as messageState: the holder is given to the delete helpers, while downloads is
    // the delegated view used for rendering.
    val downloadsState = remember { mutableStateOf<List<DownloadRecord>>(emptyList()) }
    var downloads by downloadsState

    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        PlayerController.connect(context)
        // runCatching turns a network or parsing failure into an empty list instead of an
        // exception escaping the effect.
        adhanVoices = runCatching { Api.fetchAdhanVoices() }.getOrDefault(emptyList())
        // A failed database read also yields an empty list, which makes the downloads card show
        // its "nothing downloaded" text.
        downloads = runCatching { app.db.dao().downloads() }.getOrDefault(emptyList())
    }

    // CreateDocument takes the MIME type here and a suggested file name at launch time; uri is
    // null when the user cancels the picker, and then nothing happens.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) scope.launch { exportBackup(app, context, uri, messageState) }
    }
    // OpenDocument is launched with an array of accepted MIME types; a cancelled pick again gives
    // a null uri and is ignored.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { importSettingsFromUri(app, context, uri, messageState) }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BackHeader(Strings.t("settings", lang), onBack)
        // The initial empty string keeps this status line hidden until a helper writes non-blank
        // text.
        if (message.isNotBlank()) Text(message, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodyMedium)

        // Theme
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(Strings.t("appearance", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // darkMode has three states: null follows the system, false forces light, true forces
            // dark. Each row is selected by comparing against its own value.
            ThemeRow(Strings.t("theme_system", lang), settings.darkMode == null) { saveSettings(scope, app, context) { it.copy(darkMode = null) } }
            ThemeRow(Strings.t("theme_light", lang), settings.darkMode == false) { saveSettings(scope, app, context) { it.copy(darkMode = false) } }
            ThemeRow(Strings.t("theme_dark", lang), settings.darkMode == true) { saveSettings(scope, app, context) { it.copy(darkMode = true) } }
        } }

        // Language
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(Strings.t("language", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // Language names are left untranslated so each is readable whatever the current UI
            // language is.
            ThemeRow("العربية", settings.language == "ar") { saveSettings(scope, app, context) { it.copy(language = "ar") } }
            ThemeRow("English", settings.language == "en") { saveSettings(scope, app, context) { it.copy(language = "en") } }
            Text(
                if (lang == "en") "Religious content stays in its original Arabic with sources." else "المحتوى الديني يبقى بالعربية الأصلية مع مصادره — اللغة تغيّر عناوين التطبيق فقط.",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
            )
        } }

        // Font size (scale)
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The percentage is fontScale times 100, truncated by toInt; for example 1.15 shows as
            // 115%.
            Text("${Strings.t("font_size", lang)}: ${(settings.fontScale * 100).toInt()}%", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // With steps = 8 the range has 10 positions in 0.05 increments, since (1.30 - 0.85) /
            // 9 = 0.05. Every onValueChange during a drag launches its own save-and-reschedule
            // coroutine.
            Slider(value = settings.fontScale, onValueChange = { v -> saveSettings(scope, app, context) { it.copy(fontScale = v) } }, valueRange = 0.85f..1.30f, steps = 8)
            Text("حجم خط المصحف يُضبط من داخل قارئ القرآن", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        } }

        // Built-in adhan voice selection
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(Strings.t("adhan_voice", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            BundledAdhans.ALL.forEach { voice ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The radio button and the text column both store the same voice id, so
                    // tapping either selects the voice.
                    RadioButton(selected = settings.adhanBundledId == voice.id, onClick = { saveSettings(scope, app, context) { it.copy(adhanBundledId = voice.id) } })
                    Column(Modifier.weight(1f).clickable { saveSettings(scope, app, context) { it.copy(adhanBundledId = voice.id) } }.padding(top = 8.dp)) {
                        Text(voice.nameAr, style = MaterialTheme.typography.bodyMedium); Text(voice.attribution, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                    // The preview plays a copy of the settings with this voice swapped in, so the
                    // user hears it without changing the stored selection.
                    IconButton(onClick = { AdhanPlayer.play(context, settings.copy(adhanBundledId = voice.id)) }) { Icon(Icons.Default.VolumeUp, contentDescription = null) }
                }
            }
            Text("أصوات مدمجة بتراخيص مؤكدة (CC0 وCC BY مع النسبة). صوت الفجر يُستخدم لصلاة الفجر عند اختياره.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        } }

        // Downloaded surahs
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(Strings.t("downloads", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            if (downloads.isEmpty()) {
                Text("لا توجد سور منزّلة — نزّل من داخل قارئ القرآن", style = MaterialTheme.typography.bodyMedium)
            } else {
                // The total is the sum of every record's sizeBytes, formatted once; the count is
                // the number of records, one per surah entry.
                Text("الإجمالي: ${AudioDownloads.formatSize(downloads.sumOf { it.sizeBytes })} في ${downloads.size} سورة", style = MaterialTheme.typography.bodyMedium)
                downloads.forEach { record ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Column(Modifier.weight(1f)) {
                            Text("${record.surahName} — ${record.reciterName}", style = MaterialTheme.typography.bodyMedium)
                            Text("${record.ayahCount} آية • ${AudioDownloads.formatSize(record.sizeBytes)}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                        /**
                         * The launched coroutine belongs to the screen's scope, so leaving the
                         * screen cancels it. The helper gets downloadsState, which lets it change
                         * the list shown here.
                         */
                        TextButton(onClick = { scope.launch { deleteSurahDownload(context, app, record, downloadsState) } }) { Text("حذف") }
                    }
                }
                // Shown only when the list is non-empty, because it sits in the else branch.
                Button(onClick = { scope.launch { deleteAllDownloads(context, app, downloadsState) } }) { Text("حذف الكل") }
            }
        } }

        // Backup & restore (local file — Storage Access Framework, no server)
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(Strings.t("backup", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text("ملف JSON واحد فيه كل إعداداتك وسجل متعقب الصلاة — يُحفظ أينما تختار، ولا يُرفع لأي خادم.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The string is only the suggested name in the system picker; the user can rename
                // the file or choose another folder.
                Button(onClick = { exportLauncher.launch("jaltarel-islamic-backup.json") }) { Icon(Icons.Default.Upload, null); Text("تصدير") }
                // Only application/json is offered as a filter, so the picker restricts which
                // files can be selected.
                Button(onClick = { importLauncher.launch(arrayOf("application/json")) }) { Icon(Icons.Default.Download, null); Text("استيراد") }
            }
        } }

        // Adhan override (DND bypass)
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("لا إزعاج إلا الأذان", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text("قناة الأذان بأهمية عالية. حتى يصلك الأذان أثناء وضع «عدم الإزعاج»: اسمح للتطبيق بتجاوز عدم الإزعاج من إعدادات النظام، واستثنِه من تحسين البطارية (انظر فحص الجاهزية).", style = MaterialTheme.typography.bodyMedium)
            // runCatching stops the crash that startActivity would cause if no activity on the
            // device handles this settings action.
            Button(onClick = { runCatching { context.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)) } }) { Text("فتح إعدادات عدم الإزعاج") }
        } }

        // Other secondary settings live behind dedicated screens
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("إعدادات متخصصة", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // Navigation is delegated to the caller through the navigate callback; this screen
            // holds no navigation state of its own.
            LinkRow(Strings.t("prayer_settings", lang)) { navigate(Destination.PrayerSettings) }
            LinkRow(Strings.t("location", lang)) { navigate(Destination.LocationSettings) }
            LinkRow(Strings.t("readiness", lang)) { navigate(Destination.Readiness) }
            LinkRow(Strings.t("voice", lang)) { navigate(Destination.VoiceSettings) }
        } }

        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("التقارير والخصوصية", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text("نجمع الأعطال والأحداث الضرورية فقط عبر Sentry لإصلاح المشاكل (لا الصلوات ولا الموقع ولا المحادثات ولا الإعدادات).", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        } }
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Shared by the theme and language cards. The whole row and its radio button call the same
 * onClick, so either tap gives the same result.
 */
@Composable private fun ThemeRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.Top) { RadioButton(selected = selected, onClick = onClick); Text(label, Modifier.padding(top = 12.dp), style = MaterialTheme.typography.bodyMedium) }
}

/**
 * The clickable area covers the full width and includes the vertical padding, because clickable is
 * applied before padding.
 */
@Composable private fun LinkRow(label: String, onClick: () -> Unit) {
    Text(label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp), style = MaterialTheme.typography.bodyLarge)
}

/**
 * Launches in the caller's scope, so a save still pending when the screen leaves composition is
 * cancelled with that scope. Alarms are scheduled after update and read current(), so they follow
 * the new values, such as a changed adhan voice. Scheduling before the update would use the old
 * settings. Every setting change, theme and language included, reschedules prayers.
 */
private fun saveSettings(scope: CoroutineScope, app: JaltarelApp, context: Context, transform: (AppSettings) -> AppSettings) {
    scope.launch { app.settings.update(transform); AlarmScheduler.schedulePrayers(context, app.settings.current()) }
}
