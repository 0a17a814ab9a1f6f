/*
 * Drives four practice screens (recitation check, talaqqi, spaced review and qada) inside a
 * Robolectric activity, with seed rows written straight into the app's database before each test.
 * Each test composes one screen through show, then works it with tap, node and field, and waits on
 * visible text rather than on fixed delays. node and field both match text by substring, but field
 * matches only editable nodes and node matches only the rest. Three of the tests also read the
 * same DAO back, so passing means the screen and the stored rows agree. The snapshot applier is
 * created with the test instance and disposed after each test.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.sendSnapshotChangesFromMainLooper
import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.awaitStart
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Reciter
import com.jaltarel.islamic.data.Surah
import java.net.ServerSocket
import java.time.LocalDate
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSpeechRecognizer

/** The four practice screens with the real app, its database and settings; the recorder and recognizer are Robolectric's. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class PracticeScreensTest {
    /**
     * An empty rule, because show builds each activity through Robolectric instead of letting the
     * rule launch one.
     */
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Set by show; the talaqqi test reads this activity's started activities to catch the share
     * intent.
     */
    private lateinit var activity: ComponentActivity
    private val app = ApplicationProvider.getApplicationContext<JaltarelApp>()
    /**
     * A getter, so each use asks app.db again for its DAO.
     */
    private val dao get() = app.db.dao()

    /**
     * Created with each test instance and disposed in stop, so no test reuses another's.
     */
    private val applier = sendSnapshotChangesFromMainLooper()
    @After fun stop() = applier.dispose()

    /**
     * awaitStart comes first so the seed rows are written only after the app has started. The
     * microphone permission lets recording begin. One surah, its first two ayahs and one reciter
     * give every screen the data it waits for.
     */
    @Before fun data() = runBlocking {
        app.awaitStart()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        dao.insertSurahs(listOf(Surah(1, "الفاتحة", "Al-Fatiha", "Meccan", 7, "s")))
        dao.insertAyahs(listOf(Ayah(1, 1, 1, "بسم الله الرحمن الرحيم", 1, 1, false), Ayah(2, 1, 2, "الحمد لله رب العالمين", 1, 1, false)))
        dao.insertReciters(listOf(Reciter("ar.test", "قارئ", "Reader", "ayah", "a/{globalAyah}.mp3", "s/{surah}.mp3", "src")))
    }

    /**
     * Builds and resumes a fresh activity and sets the screen under the light theme. It then waits
     * for idle so the first frame is composed before any lookup.
     */
    private fun show(screen: @Composable () -> Unit) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { JaltarelTheme(darkTheme = false) { screen() } }
        rule.waitForIdle()
    }
    /**
     * Skips editable fields, so a button or label is never confused with a text field that holds
     * the same words.
     */
    private fun node(text: String) = rule.onNode(hasText(text, substring = true) and !hasSetTextAction())
    private fun field(label: String) = rule.onNode(hasText(label, substring = true) and hasSetTextAction())
    /**
     * Scrolls the node into view before clicking, because a click outside the visible area can
     * miss. It then waits for the screen to settle before the next step.
     */
    private fun SemanticsNodeInteraction.tap() { performScrollTo(); performClick(); rule.waitForIdle() }
    /**
     * Polls for up to five seconds until any node contains the text. gone is its inverse and waits
     * until no node contains it.
     */
    private fun waitFor(text: String) = rule.waitUntil(5_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    private fun gone(text: String) = rule.waitUntil(5_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

    /**
     * The steps run in a fixed order: the ayah must be shown, then the stale-load check, then a
     * recording, then the word comparison. The level lines and the transcript line exist only
     * after the step that produces them.
     */
    @Test fun recordingShowsItsLevelAndTheTranscriptShowsTheMissingWord() {
        show { RecitationCheckScreen(app, AppSettings()) {} }
        waitFor("بسم الله الرحمن الرحيم")
        // Surah 2 is left for 1 while its server has not answered; that load's end must not empty surah 1's ayahs.
        ServerSocket(0).use { silent ->
            System.setProperty("jaltarel.api.base", "http://127.0.0.1:${silent.localPort}/")
            try {
                // Accepts on another thread so the test can go on while the app's request sits
                // unanswered on this socket.
                val request = CompletableFuture.supplyAsync { silent.accept() }
                // The first '+' moves to surah 2, whose load is the one left waiting. The test
                // waits until that request has reached the socket before stepping back.
                rule.onAllNodes(hasText("+"))[0].tap()
                rule.waitUntil(5_000) { request.isDone }
                // '−' returns to surah 1 while surah 2's request is still open.
                rule.onAllNodes(hasText("−"))[0].tap()
                waitFor("السورة: الفاتحة")
                // Gives the return to surah 1 time to finish its own load before the late answer
                // is sent.
                Thread.sleep(300); rule.waitForIdle()
                request.get().use {
                    val reader = it.getInputStream().bufferedReader()
                    // Reads the request line and headers up to the blank line that ends them, so
                    // the reply goes out only after the whole request is in.
                    while (reader.readLine().isNotEmpty()) Unit
                    // Content-Length 12 is the byte count of {"items":[]}. This empty list is the
                    // result that must not replace surah 1's ayahs.
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 12\r\nConnection: close\r\n\r\n{\"items\":[]}".toByteArray())
                }
                // Lets the late reply be handled before the ayah is checked again.
                Thread.sleep(300); rule.waitForIdle()
            } finally { System.clearProperty("jaltarel.api.base") }
        }
        // Still present means surah 2's finished load did not overwrite the list.
        node("بسم الله الرحمن الرحيم").assertExists()
        node("سجّل تلاوتي لهذه الآية").tap()
        node("إيقاف التسجيل").tap()
        // With Robolectric's recorder, the test expects both the peak-level line and the too-quiet
        // warning after stopping.
        node("أعلى مستوى").assertExists()
        node("مستوى الصوت منخفض جدًا").assertExists()

        val service = ComponentName("com.example.asr", "com.example.asr.Service")
        // Registers a component that answers RecognitionService.SERVICE_INTERFACE, so the package
        // manager has a speech recognizer to resolve when the comparison starts.
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        node("قارن كلمات الآية").tap()
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("بسم الله الرحيم")) }
        // Delivers the heard words to the most recently created recognizer as its result.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        // Four words were expected and three of them were heard, so 3 / 4 = 75 percent, and the
        // one left out is الرحمن.
        waitFor("نسبة التطابق: 75٪")
        node("لم تُسمع: الرحمن").assertExists()
    }

    /**
     * Covers a recording from start to end. It is saved to the database, shared through a file
     * provider URI, corrected in teacher mode, then deleted in student mode.
     */
    @Test fun talaqqiRecordingIsSavedCorrectedByTheTeacherAndDeleted() {
        // Collects the stored settings so the screen recomposes when they change, unlike the other
        // tests, which pass fixed defaults.
        show { val s by app.settings.flow.collectAsState(AppSettings()); TalaqqiScreen(app, s) {} }
        waitFor("الفاتحة")
        node("سجّل تلاوتي").tap()
        node("إيقاف وحفظ التسجيل").tap()
        // The saved entry's label starts with the surah name and the ayah range 1–1.
        waitFor("الفاتحة 1–1 •")
        assertEquals(1, runBlocking { dao.talaqqiRecordings() }.size)
        node("مشاركة").tap()
        // The share goes out as a chooser; the intent being shared is its EXTRA_INTENT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The stream must be a content URI from the app's file provider under the talaqqi path.
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString().startsWith("content://com.jaltarel.islamic.fileprovider/talaqqi/"))

        node("أنا المعلم").tap()
        waitFor("اسم المعلم")
        // Replacement rather than input, so anything already in the field is overwritten.
        field("اسم المعلم").performTextReplacement("الشيخ أحمد")
        field("أضف تصحيحًا نصيًا").performTextReplacement("مدّ الرحيم")
        node("حفظ التصحيح").tap()
        // The correction shows as the teacher's name, a colon, then the text.
        waitFor("الشيخ أحمد: مدّ الرحيم")

        node("أنا الطالب").tap()
        // Waits for the delete button that appears once the screen is back in student mode.
        waitFor("حذف")
        node("حذف").tap()
        gone("الفاتحة 1–1 •")
        assertEquals(0, runBlocking { dao.talaqqiRecordings() }.size)
    }

    /**
     * A card added today is due today. Rating it good moves the due date one day on, both on
     * screen and in the stored row.
     */
    @Test fun cardIsAddedReviewedToALaterDueDateAndDeleted() {
        val today = LocalDate.now()
        show { SpacedReviewScreen(app, AppSettings()) {} }
        waitFor("الفاتحة")
        node("إضافة البطاقة").tap()
        waitFor("موعد المراجعة: $today")
        node("ابدأ المراجعة").tap()
        node("كشف النص للتحقق").tap()
        // The ayah text with its number mark appears only after the reveal.
        waitFor("بسم الله الرحمن الرحيم ﴿1﴾")
        node("جيد").tap()
        waitFor("موعد المراجعة: ${today.plusDays(1)}")
        // single() also checks that the review updated the card instead of adding a second one.
        assertEquals(today.plusDays(1).toString(), runBlocking { dao.hifzCards() }.single().dueDate)
        node("حذف").tap()
        gone("موعد المراجعة")
        assertEquals(0, runBlocking { dao.hifzCards() }.size)
    }

    @Test fun qadaBalancesChangeTakeTheEstimateAndAMadeUpDayLowersThem() {
        show { QadaScreen(app) {} }
        // Balances start at zero on a fresh database.
        waitFor("الفجر: 0")
        // The first 'add +' button is Fajr's and takes it from 0 to 1.
        rule.onAllNodes(hasText("أضف +"))[0].tap()
        waitFor("الفجر: 1")

        field("عمرك الآن").performTextReplacement("30")
        field("السن التي انتظمت").performTextReplacement("20")
        field("أيام تفوتك سنويًا").performTextReplacement("10")
        field("عدد رمضانات").performTextReplacement("2")
        // Age 30, prayers kept from age 20, 10 missed days a year and 2 Ramadans must give an
        // estimate of 1925 for each prayer.
        node("احسب التقدير").tap()
        node("1925 من كل صلاة").assertExists()
        node("اعتماد التقدير في الرصيد").tap()
        // Taking the estimate sets each balance rather than adding to it. Fajr ends at 1925, not
        // 1926, as the later 1924 for every prayer confirms.
        waitFor("العشاء: 1925")
        // 60 fasts are owed for the 2 Ramadans entered.
        node("الصيام: 60").assertExists()
        // 9625 is five prayers times 1925.
        node("الصلوات المتبقية 9625").assertExists()

        // A made-up day lowers each of the five prayers by one, from 1925 to 1924, and leaves the
        // fasts at 60.
        node("قضيت يومًا −").tap()
        waitFor("العشاء: 1924")
        // The sixth 'made up one' button belongs to the fasts and lowers only that balance, from
        // 60 to 59.
        rule.onAllNodes(hasText("قضيت واحدة −"))[5].tap()
        waitFor("الصيام: 59")
        // The stored rows, keyed by kind, must match what the screen showed.
        assertEquals(mapOf("FAJR" to 1924, "DHUHR" to 1924, "ASR" to 1924, "MAGHRIB" to 1924, "ISHA" to 1924, "FAST" to 59),
            runBlocking { dao.qadaBalances() }.associate { it.kind to it.owed })
    }
}
