package com.jaltarel.islamic.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.audio.PlayerController
import com.jaltarel.islamic.audio.VoiceRecorder
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.HifzCard
import com.jaltarel.islamic.data.QadaBalance
import com.jaltarel.islamic.data.Reciter
import com.jaltarel.islamic.data.Surah
import com.jaltarel.islamic.data.TalaqqiComment
import com.jaltarel.islamic.data.TalaqqiRecording
import com.jaltarel.islamic.domain.AudioLevel
import com.jaltarel.islamic.domain.QadaEstimate
import com.jaltarel.islamic.domain.QadaEstimator
import com.jaltarel.islamic.domain.RecitationCheck
import com.jaltarel.islamic.domain.SpacedRepetition
import com.jaltarel.islamic.domain.SrsGrade
import com.jaltarel.islamic.domain.Tracker
import com.jaltarel.islamic.domain.WordDiff
import com.jaltarel.islamic.domain.WordStatus
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Shared by the four screens below: the page, a −/+ counter, the surah list and a surah's ayahs.
@Composable
private fun PracticeColumn(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp), content = content,
)

@Composable
private fun StepRow(label: String, value: Int, onChange: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        TextButton(onClick = { onChange(value - 1) }) { MinusLabel() }
        Text("$value", fontWeight = FontWeight.Bold)
        TextButton(onClick = { onChange(value + 1) }) { PlusLabel() }
    }
}

internal suspend fun loadSurahs(app: JaltarelApp): List<Surah> = runCatching {
    val dao = app.db.dao()
    dao.surahs().ifEmpty { Api.fetchSurahs().also { dao.insertSurahs(it) } }
}.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())

internal suspend fun loadAyahs(app: JaltarelApp, surah: Int): List<Ayah> = runCatching {
    val dao = app.db.dao()
    dao.ayahsOf(surah).ifEmpty { Api.fetchAyahs(surah).also { dao.insertAyahs(it) } }
}.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())

/** The reciter the settings name, else the first one (cached, else fetched once). */
internal suspend fun chosenReciter(app: JaltarelApp, settings: AppSettings): Reciter? = runCatching {
    val dao = app.db.dao()
    val all = dao.reciters().ifEmpty { Api.fetchReciters().also { dao.insertReciters(it) } }
    all.firstOrNull { it.identifier == settings.reciterId } ?: all.firstOrNull()
}.getOrNull()

private fun List<Surah>.nameOf(n: Int) = firstOrNull { it.number == n }?.nameAr ?: "سورة $n"

// A surah and an ayah range in it; until the surah list loads, the longest surah bounds the ayahs.
@Composable
private fun RangePicker(surahs: List<Surah>, surah: MutableState<Int>, from: MutableState<Int>, to: MutableState<Int>) {
    val count = surahs.firstOrNull { it.number == surah.value }?.ayahsCount ?: 286
    StepRow("السورة: ${surahs.nameOf(surah.value)}", surah.value) { surah.value = it.coerceIn(1, 114); from.value = 1; to.value = 1 }
    StepRow("من الآية", from.value) { from.value = it.coerceIn(1, count); to.value = to.value.coerceAtLeast(from.value) }
    StepRow("إلى الآية", to.value) { to.value = it.coerceIn(from.value, count) }
}

private fun micGranted(context: Context) =
    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

/** فحص التلاوة: تسجيل آية وقياس مستواه، وسماع القارئ والتسجيل، ومقارنة نص التعرّف الصوتي بالآية. */
@Composable
fun RecitationCheckScreen(app: JaltarelApp, settings: AppSettings, onBack: () -> Unit) {
    val context = LocalContext.current
    var surahs by remember { mutableStateOf<List<Surah>>(emptyList()) }
    var surah by remember { mutableStateOf(1) }
    var ayahNo by remember { mutableStateOf(1) }
    var ayahs by remember { mutableStateOf<List<Ayah>>(emptyList()) }
    var reciter by remember { mutableStateOf<Reciter?>(null) }
    var recording by remember { mutableStateOf(false) }
    var level by remember { mutableStateOf(0) }
    var stats by remember { mutableStateOf<String?>(null) }
    var diffs by remember { mutableStateOf<List<WordDiff>?>(null) }
    var status by remember { mutableStateOf("") }
    val samples = remember { mutableListOf<Int>() }
    val recognizer = remember { mutableStateOf<SpeechRecognizer?>(null) }
    val ayah = ayahs.firstOrNull { it.ayahInSurah == ayahNo }
    val file = remember(surah, ayahNo) { VoiceRecorder.recordingFile(context, surah, ayahNo) }
    val mic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) status = "يلزم إذن الميكروفون للتسجيل والتعرّف الصوتي"
    }

    LaunchedEffect(Unit) {
        PlayerController.connect(context)
        surahs = loadSurahs(app)
        reciter = chosenReciter(app, settings)
    }
    LaunchedEffect(surah) { ayahs = loadAyahs(app, surah) }
    // The microphone level is sampled while recording, for the meter and the verdict after it.
    LaunchedEffect(recording) {
        while (recording) { level = VoiceRecorder.maxAmplitude(); samples += level; delay(100) }
    }
    DisposableEffect(Unit) { RecognizerDisposer(recognizer) }

    PracticeColumn {
        BackHeader("فحص التلاوة", onBack)
        Card(Modifier.fillMaxWidth()) { ToolHelpCard() }
        StepRow("السورة: ${surahs.nameOf(surah)}", surah) { surah = it.coerceIn(1, 114); ayahNo = 1; diffs = null }
        StepRow("الآية", ayahNo) { ayahNo = it.coerceIn(1, ayahs.size.coerceAtLeast(1)); diffs = null }
        ayah?.let { Text(it.textUthmani, style = QuranTextStyle.copy(fontSize = settings.quranFontSize.sp)) }
        Button(onClick = {
            when {
                recording -> {
                    VoiceRecorder.stop(); recording = false
                    val s = AudioLevel.fromAmplitudes(samples.toList())
                    stats = "المدة ${AudioLevel.formatDuration(VoiceRecorder.durationMs(file))} • أعلى مستوى ${s.peak} • المتوسط ${s.average}\n${s.verdictAr}"
                }
                !micGranted(context) -> mic.launch(Manifest.permission.RECORD_AUDIO)
                else -> {
                    samples.clear(); stats = null
                    recording = VoiceRecorder.start(context, file)
                    if (!recording) status = "تعذّر بدء التسجيل"
                }
            }
        }) { Text(if (recording) "إيقاف التسجيل" else "سجّل تلاوتي لهذه الآية") }
        if (recording) LinearProgressIndicator(progress = { level / 32767f }, modifier = Modifier.fillMaxWidth())
        stats?.let { Text(it, color = MaterialTheme.colorScheme.secondary) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = {
                val r = reciter; val a = ayah
                if (r != null && a != null) PlayerController.playSingle(r.ayahUrl(a.globalNumber), "ayah:${a.globalNumber}", "${surahs.nameOf(surah)} — $ayahNo", r.nameAr)
            }, enabled = reciter != null && ayah != null) { PlayRecitationLabel() }
            OutlinedButton(onClick = {
                PlayerController.playSingle(Uri.fromFile(file).toString(), "recording:$surah:$ayahNo", "تسجيلي — الآية $ayahNo")
            }, enabled = !recording && file.exists()) { RecordAndCompareLabel() }
        }
        OutlinedButton(onClick = {
            val a = ayah ?: return@OutlinedButton
            when {
                !SpeechRecognizer.isRecognitionAvailable(context) -> status = "لا يتوفر تعرّف صوتي على هذا الجهاز"
                !micGranted(context) -> mic.launch(Manifest.permission.RECORD_AUDIO)
                else -> {
                    val r = recognizer.value ?: SpeechRecognizer.createSpeechRecognizer(context).also { recognizer.value = it }
                    r.setRecognitionListener(object : RecognitionListener {
                        override fun onResults(results: Bundle) {
                            val heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty()
                            diffs = RecitationCheck.compare(a.textUthmani, heard); status = "سمع النظام: $heard"
                        }
                        override fun onError(error: Int) { status = "لم يُتعرّف على الكلام (رمز $error)" }
                        override fun onReadyForSpeech(params: Bundle?) {}
                        override fun onBeginningOfSpeech() {}
                        override fun onRmsChanged(rmsdB: Float) {}
                        override fun onBufferReceived(buffer: ByteArray?) {}
                        override fun onEndOfSpeech() {}
                        override fun onPartialResults(partialResults: Bundle?) {}
                        override fun onEvent(eventType: Int, params: Bundle?) {}
                    })
                    status = "اقرأ الآية الآن…"
                    r.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar"))
                }
            }
        }, enabled = ayah != null) { Text("قارن كلمات الآية بالتعرّف الصوتي") }
        if (status.isNotBlank()) Text(status, style = MaterialTheme.typography.bodySmall)
        diffs?.let { d ->
            Text("نسبة التطابق: ${RecitationCheck.matchPercent(d)}٪", fontWeight = FontWeight.Bold)
            val colors = mapOf(WordStatus.MATCH to Emerald, WordStatus.MISSING to MaterialTheme.colorScheme.error, WordStatus.EXTRA to GoldDark)
            Text(buildAnnotatedString {
                d.forEach { w -> withStyle(SpanStyle(color = colors.getValue(w.status))) { append((w.refWord ?: w.spokenWord) + " ") } }
            })
            val missing = d.mapNotNull { w -> w.refWord.takeIf { w.status == WordStatus.MISSING } }
            if (missing.isNotEmpty()) Text("لم تُسمع: " + missing.joinToString("، "), color = MaterialTheme.colorScheme.error)
            Text("الأخضر مطابق، والأحمر لم يُسمع، والذهبي زائد", style = MaterialTheme.typography.bodySmall)
        }
    }
}

internal suspend fun talaqqiScreenReload(
    app: JaltarelApp,
    recordings: MutableState<List<TalaqqiRecording>>,
    comments: MutableState<Map<Long, List<TalaqqiComment>>>,
    surahs: MutableState<List<Surah>>,
) {
    val dao = app.db.dao()
    recordings.value = dao.talaqqiRecordings()
    comments.value = recordings.value.associate { it.id to dao.talaqqiComments(it.id) }
    if (surahs.value.isEmpty()) surahs.value = loadSurahs(app)
}

/** التلقّي: الطالب يسجّل ويشارك، والمعلم يضيف تصحيحات نصية؛ كل ذلك على الجهاز. */
@Composable
fun TalaqqiScreen(app: JaltarelApp, settings: AppSettings, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val recordings = remember { mutableStateOf<List<TalaqqiRecording>>(emptyList()) }
    val comments = remember { mutableStateOf<Map<Long, List<TalaqqiComment>>>(emptyMap()) }
    val surahs = remember { mutableStateOf<List<Surah>>(emptyList()) }
    val teacherName = remember { mutableStateOf("") }
    val commentDrafts = remember { mutableStateOf<Map<Long, String>>(emptyMap()) }
    val surah = remember { mutableStateOf(1) }
    val from = remember { mutableStateOf(1) }
    val to = remember { mutableStateOf(1) }
    var notes by remember { mutableStateOf("") }
    // The id of the recording under way; its file and its row share it.
    var recordingId by remember { mutableStateOf<Long?>(null) }
    val mic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    val teacher = settings.talaqqiRole == "teacher"

    LaunchedEffect(Unit) {
        PlayerController.connect(context)
        talaqqiScreenReload(app, recordings, comments, surahs)
    }

    PracticeColumn {
        BackHeader("التلقّي", onBack)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(!teacher, onClick = { scope.launch { setStudentRole(app) } }, label = { StudentLabel() })
            FilterChip(teacher, onClick = { scope.launch { setTeacherRole(app) } }, label = { TeacherLabel() })
        }
        Text("التسجيلات والتصحيحات محفوظة على هذا الجهاز فقط", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (teacher) {
            OutlinedTextField(teacherName.value, { teacherName.value = it }, Modifier.fillMaxWidth(), label = { TeacherNameLabel() }, singleLine = true)
        } else Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                RangePicker(surahs.value, surah, from, to)
                OutlinedTextField(notes, { notes = it }, Modifier.fillMaxWidth(), label = { NotesLabel() })
                Button(onClick = {
                    val id = recordingId
                    when {
                        id != null -> {
                            VoiceRecorder.stop(); recordingId = null
                            val f = VoiceRecorder.talaqqiFile(context, id)
                            scope.launch {
                                app.db.dao().insertTalaqqi(TalaqqiRecording(id, surah.value, from.value, to.value, f.absolutePath, VoiceRecorder.durationMs(f), notes.trim(), System.currentTimeMillis()))
                                notes = ""
                                talaqqiScreenReload(app, recordings, comments, surahs)
                            }
                        }
                        !micGranted(context) -> mic.launch(Manifest.permission.RECORD_AUDIO)
                        else -> System.currentTimeMillis().let { if (VoiceRecorder.start(context, VoiceRecorder.talaqqiFile(context, it))) recordingId = it }
                    }
                }) { Text(if (recordingId != null) "إيقاف وحفظ التسجيل" else "سجّل تلاوتي") }
            }
        }
        recordings.value.forEach { rec ->
            val title = "${surahs.value.nameOf(rec.surah)} ${rec.ayahFrom}–${rec.ayahTo}"
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("$title • ${AudioLevel.formatDuration(rec.durationMs)}", fontWeight = FontWeight.Bold)
                    if (rec.note.isNotBlank()) Text(rec.note)
                    Row {
                        TextButton(onClick = { PlayerController.playSingle(Uri.fromFile(File(rec.filePath)).toString(), "talaqqi:${rec.id}", title) }) { ListenLabel() }
                        if (!teacher) {
                            TextButton(onClick = {
                                val uri = FileProvider.getUriForFile(context, "com.jaltarel.islamic.fileprovider", File(rec.filePath))
                                val send = Intent(Intent.ACTION_SEND).setType("audio/mp4").putExtra(Intent.EXTRA_STREAM, uri)
                                    .putExtra(Intent.EXTRA_TEXT, "تلاوتي: $title").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                context.startActivity(Intent.createChooser(send, "مشاركة التسجيل"))
                            }) { ShareLabel() }
                            TextButton(onClick = { scope.launch { deleteTalaqqiRecording(app, rec, recordings, comments, surahs) } }) { DeleteLabel() }
                        }
                    }
                    comments.value[rec.id].orEmpty().forEach { c -> Text("${c.author}: ${c.text}", color = MaterialTheme.colorScheme.secondary) }
                    if (teacher) {
                        val draft = commentDrafts.value[rec.id].orEmpty()
                        OutlinedTextField(draft, { commentDrafts.value = commentDrafts.value + (rec.id to it) }, Modifier.fillMaxWidth(), label = { AddTextCorrectionLabel() })
                        Button(onClick = { scope.launch { addTalaqqiComment(app, rec, draft, teacherName, commentDrafts, recordings, comments, surahs) } },
                            enabled = draft.isNotBlank()) { SaveCorrectionLabel() }
                    }
                }
            }
        }
    }
}

internal suspend fun reloadSpacedReview(app: JaltarelApp, cards: MutableState<List<HifzCard>>, surahs: MutableState<List<Surah>>) {
    cards.value = app.db.dao().hifzCards()
    if (surahs.value.isEmpty()) surahs.value = loadSurahs(app)
}
internal fun spacedSurahNo(surahNo: MutableState<Int>) = surahNo.value
internal fun spacedFromAyah(fromAyah: MutableState<Int>) = fromAyah.value
internal fun spacedToAyah(toAyah: MutableState<Int>) = toAyah.value
internal fun setSpacedReviewing(reviewing: MutableState<HifzCard?>, card: HifzCard?) { reviewing.value = card }
internal fun setSpacedShowText(showText: MutableState<Boolean>, show: Boolean) { showText.value = show }

private val GRADES_AR = mapOf(SrsGrade.AGAIN to "نسيت", SrsGrade.HARD to "صعب", SrsGrade.GOOD to "جيد", SrsGrade.EASY to "سهل")

/** مراجعة الحفظ المتباعدة: بطاقات مقاطع تُراجَع في مواعيد تتباعد مع جودة الحفظ. */
@Composable
fun SpacedReviewScreen(app: JaltarelApp, settings: AppSettings, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val today = LocalDate.now()
    val cards = remember { mutableStateOf<List<HifzCard>>(emptyList()) }
    val surahs = remember { mutableStateOf<List<Surah>>(emptyList()) }
    val surahNo = remember { mutableStateOf(1) }
    val fromAyah = remember { mutableStateOf(1) }
    val toAyah = remember { mutableStateOf(1) }
    val reviewing = remember { mutableStateOf<HifzCard?>(null) }
    val showText = remember { mutableStateOf(false) }
    var text by remember { mutableStateOf("") }

    LaunchedEffect(Unit) { reloadSpacedReview(app, cards, surahs) }
    LaunchedEffect(reviewing.value, showText.value) {
        val c = reviewing.value
        text = if (c == null || !showText.value) "" else loadAyahs(app, c.surah)
            .filter { it.ayahInSurah in c.fromAyah..c.toAyah }.joinToString(" ") { "${it.textUthmani} ﴿${it.ayahInSurah}﴾" }
    }

    PracticeColumn {
        BackHeader("مراجعة الحفظ المتباعدة", onBack)
        reviewing.value?.let { card ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("سمّع من حفظك: ${surahs.value.nameOf(card.surah)} ${card.fromAyah}–${card.toAyah}", fontWeight = FontWeight.Bold)
                    if (!showText.value) Button(onClick = { setSpacedShowText(showText, true) }) { RevealTextLabel() }
                    else {
                        Text(text, style = QuranTextStyle.copy(fontSize = settings.quranFontSize.sp))
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            SrsGrade.entries.forEach { g ->
                                OutlinedButton(onClick = { scope.launch { reviewSpacedCard(card, g, today, app, reviewing, showText, cards, surahs) } }) { Text(GRADES_AR.getValue(g)) }
                            }
                        }
                    }
                    TextButton(onClick = { setSpacedReviewing(reviewing, null); setSpacedShowText(showText, false) }) { CancelReviewLabel() }
                }
            }
        }
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp)) {
                RangePicker(surahs.value, surahNo, fromAyah, toAyah)
                Button(onClick = { scope.launch { addHifzCard(app, today, surahNo, fromAyah, toAyah, cards, surahs) } }) { AddCardLabel() }
            }
        }
        cards.value.forEach { c ->
            Card(Modifier.fillMaxWidth()) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("${surahs.value.nameOf(c.surah)} ${c.fromAyah}–${c.toAyah}", fontWeight = FontWeight.Bold)
                        Text("موعد المراجعة: ${c.dueDate} • كل ${c.intervalDays} يوم", style = MaterialTheme.typography.bodySmall)
                    }
                    if (SpacedRepetition.isDue(LocalDate.parse(c.dueDate), today)) {
                        TextButton(onClick = { setSpacedReviewing(reviewing, c); setSpacedShowText(showText, false) }) { StartReviewLabel() }
                    }
                    TextButton(onClick = { scope.launch { deleteSpacedCard(app, c, cards, surahs) } }) { DeleteReviewLabel() }
                }
            }
        }
    }
}

internal suspend fun reloadQadaBalances(app: JaltarelApp, balances: MutableState<Map<String, Int>>) {
    balances.value = app.db.dao().qadaBalances().associate { it.kind to it.owed }
}

/** متتبع القضاء: رصيد كل صلاة والصيام، وحاسبة تقديرية، وتاريخ الإتمام بمعدل يومي. */
@Composable
fun QadaScreen(app: JaltarelApp, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val balances = remember { mutableStateOf<Map<String, Int>>(emptyMap()) }
    val inputs = remember {
        listOf("عمرك الآن" to "", "سن التكليف" to "15", "السن التي انتظمت فيها على الصلاة" to "", "أيام تفوتك سنويًا بعد الانتظام" to "0",
            "أيام الحيض في الشهر (إن وُجدت)" to "0", "عدد رمضانات لم تصمها" to "0").map { (label, v) -> label to mutableStateOf(v) }
    }
    var est by remember { mutableStateOf<QadaEstimate?>(null) }
    var fasts by remember { mutableStateOf(0) }
    var perDay by remember { mutableStateOf("5") }

    LaunchedEffect(Unit) { reloadQadaBalances(app, balances) }
    fun change(kinds: List<String>, by: Int) = scope.launch {
        kinds.forEach { kind -> app.db.dao().upsertQada(QadaBalance(kind, ((balances.value[kind] ?: 0) + by).coerceAtLeast(0), System.currentTimeMillis())) }
        reloadQadaBalances(app, balances)
    }

    PracticeColumn {
        BackHeader("متتبع القضاء", onBack)
        (Tracker.OBLIGATORY.map { it.name to it.ar } + ("FAST" to "الصيام")).forEach { (kind, name) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("$name: ${balances.value[kind] ?: 0}", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                TextButton(onClick = { change(listOf(kind), -1) }) { OneMissedLabel() }
                TextButton(onClick = { change(listOf(kind), 1) }) { AddOneLabel() }
            }
        }
        // A whole day: one of each of the five prayers.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("يوم كامل", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            TextButton(onClick = { change(Tracker.OBLIGATORY.map { it.name }, -1) }) { MissedDayLabel() }
            TextButton(onClick = { change(Tracker.OBLIGATORY.map { it.name }, 1) }) { AddPlusLabel() }
        }
        val owed = Tracker.OBLIGATORY.sumOf { balances.value[it.name] ?: 0 }
        OutlinedTextField(perDay, { perDay = it }, Modifier.fillMaxWidth(), label = { PrayersPerDayQuestion() }, singleLine = true)
        Text(QadaEstimator.completionDate(owed, perDay.trim().toIntOrNull() ?: 0, LocalDate.now())
            ?.let { "الصلوات المتبقية $owed، تتمها بإذن الله في $it" } ?: "أدخل عددًا يوميًا أكبر من صفر")
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("حاسبة تقديرية (أرقام تقريبية وليست فتوى)", fontWeight = FontWeight.Bold)
                inputs.forEach { (label, v) -> OutlinedTextField(v.value, { v.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true) }
                Button(onClick = {
                    val n = inputs.map { it.second.value.trim().toIntOrNull() ?: 0 }
                    est = QadaEstimator.estimatePrayers(n[0], n[1], n[2], n[3], n[4]); fasts = QadaEstimator.estimateFasts(n[5])
                }) { CalculateEstimateLabel() }
                est?.let { e ->
                    Text("${e.owedDays} يومًا: ${e.perPrayer} من كل صلاة (${e.totalPrayers} صلاة)، بعد إسقاط ${e.excusedDaysSubtracted} يوم حيض؛ والصيام $fasts يومًا")
                    Button(onClick = { scope.launch { saveQadaBalances(app, Tracker.OBLIGATORY, e, fasts, balances) } }) { ApplyEstimateLabel() }
                }
            }
        }
    }
}
