/*
 * Composes the Quran tab and the surah reader in a Robolectric activity against a local stub
 * server. It checks search, navigation, saved reading settings, audio downloads and tafsir. Before
 * each test the stub is started and installed through system properties, and the settings
 * DataStore is cleared. Afterwards the activity, the applier and the stub are torn down in that
 * order. Calls back from the screen are recorded in opened, and expected ayah texts are read from
 * the stub's own JSON, so assertions follow the stub's data instead of fixed strings.
 */
package com.jaltarel.islamic.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.sendSnapshotChangesFromMainLooper
import com.jaltarel.islamic.audio.AudioDownloads
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/** The Quran tab and the surah reader with the real app and the stub content server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class QuranScreenTest {
    /**
     * An empty rule, because the activity is built here through Robolectric and not launched by
     * the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<JaltarelApp>()
    /**
     * One controller per test instance: show calls setup on it and stop destroys it.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)
    private lateinit var stub: StubServer
    /**
     * The surah and ayah the screen last asked to open, or null if it never asked.
     */
    private var opened: Pair<Int, Int>? = null

    // The DataStore is one per process, so each test starts from empty settings.
    @Before fun start() = runBlocking { stub = StubServer().start().setSystemProperties(); app.dataStore.edit { it.clear() }; Unit }
    private val applier = sendSnapshotChangesFromMainLooper()
    @After fun stop() { activity.destroy(); applier.dispose(); stub.stop() }

    /**
     * Starts from default AppSettings, then follows the stored flow so values the screen saves
     * come back into it.
     */
    private fun show(screen: @Composable (AppSettings) -> Unit) {
        activity.setup().get().setContent {
            val settings by app.settings.flow.collectAsState(initial = AppSettings())
            JaltarelTheme(false) { screen(settings) }
        }
    }
    /**
     * Opens the reader at the given surah and ayah and ignores its back callback.
     */
    private fun reader(surah: Int, ayah: Int) = show { SurahReaderScreen(app, it, surah, ayah) {} }

    private fun settings() = runBlocking { app.settings.current() }
    /**
     * Twenty seconds, since several steps wait on calls to the stub.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000, condition)
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Types into the editable node whose text matches the label, adding to whatever is already
     * there.
     */
    private fun type(field: String, text: String) = compose.onNode(hasSetTextAction() and hasText(field)).performTextInput(text)
    /**
     * Finds the Uthmani text in the stub's 'ayahs' array by surah and ayah number. first throws if
     * the stub holds no such ayah.
     */
    private fun ayah(surah: Int, n: Int): String = (0 until stub.db.getJSONArray("ayahs").length()).map { stub.db.getJSONArray("ayahs").getJSONObject(it) }
        .first { it.getInt("surah") == surah && it.getInt("ayah_in_surah") == n }.getString("text_uthmani")
    /**
     * Scrolls the list to the ayah first, because a lazily composed row that is out of view has no
     * node to click.
     */
    private fun clickAyah(text: String) {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performClick()
    }

    /**
     * Typing part of a name hides the other surahs, and opening one from the list passes ayah 0.
     */
    @Test
    fun surahListFiltersAndOpensASurahFromItsStart() {
        show { QuranScreen(app, it) { s, a -> opened = s to a } }
        waitForText("الفاتحة")
        type("ابحث عن سورة", "كهف")
        compose.onNodeWithText("الفاتحة").assertDoesNotExist()
        compose.onNodeWithText("الكهف").performClick()
        assertEquals(18 to 0, opened)
    }

    /**
     * Checks the result count and that a hit opens at its own ayah. It then stops the stub to
     * check that a failed search keeps the earlier results under an error line.
     */
    @Test
    fun wordSearchShowsTheTotalOpensAHitAtItsAyahAndReportsAFailure() {
        show { QuranScreen(app, it) { s, a -> opened = s to a } }
        compose.onNodeWithText("بحث بالكلمة في المصحف").performClick()
        type("كلمة أو جزء من آية", "الرحمن")
        compose.onNodeWithText("بحث").performClick()
        waitForText("عدد النتائج: 2")
        // The hit for surah 1, ayah 3 must open at (1, 3).
        compose.onNodeWithText("الفاتحة — الآية 3", substring = true).performClick()
        assertEquals(1 to 3, opened)
        // With the server gone the error line shows and the last results stay.
        stub.stop()
        compose.onNodeWithText("بحث").performClick()
        waitForText("تعذر البحث — تحقق من الاتصال")
        compose.onNodeWithText("عدد النتائج: 2").assertExists()
    }

    @Test
    fun readerOpensAtItsAyahAndKeepsTheLastReadPosition() {
        // Both the opening position and each tapped ayah are saved as the last position read.
        reader(18, 10)
        // Ayah 10 is the last of the ten: it shows only if the list was scrolled to it.
        waitForText(ayah(18, 10))
        compose.onNodeWithText("الكهف").assertExists()
        // Opening at 18:10 saves that position before any tap.
        waitFor { settings().lastSurah == 18 && settings().lastAyah == 10 }
        clickAyah(ayah(18, 2))
        // Tapping ayah 2 moves the saved position to it.
        waitFor { settings().lastAyah == 2 }
        // The font size steps are saved.
        compose.onNodeWithText("+").performClick()
        // One step up from the default size gives 28.
        waitFor { settings().quranFontSize == 28f }
    }

    @Test
    fun pickingAReciterIsSaved() {
        // A reciter is stored before composing, so the reader must show that one as current.
        runBlocking { app.settings.update { it.copy(reciterId = "ar.husary") } }
        reader(1, 1)
        waitForText("القارئ: محمود خليل الحصري")
        compose.onNodeWithText("القارئ: ", substring = true).performClick()
        type("ابحث عن قارئ", "منشاوي")
        waitForText("محمد صديق المنشاوي")
        // With the search narrowed to another reciter, the checked current one drops out of the
        // list.
        compose.onNodeWithText("✓ محمود خليل الحصري").assertDoesNotExist()
        compose.onNodeWithText("محمد صديق المنشاوي").performClick()
        // The choice is saved by its id, and the reader's label follows it.
        waitFor { settings().reciterId == "ar.minshawi" }
        waitForText("القارئ: محمد صديق المنشاوي")
    }

    /**
     * Downloading must write one record and one non-empty file per ayah, 7 for this surah.
     * Deleting must remove both the record and the surah's folder.
     */
    @Test
    fun surahAudioDownloadsThenDeletes() {
        reader(1, 1)
        waitForText("تنزيل للاستماع دون اتصال")
        compose.onNodeWithText("تنزيل للاستماع دون اتصال").performClick()
        waitForText("حذف التنزيل")
        // The reciter is read from the stored record rather than assumed.
        val reciter = runBlocking { app.db.dao().downloads() }.single().reciterId
        assertEquals(7, runBlocking { app.db.dao().downloadOf(reciter, 1) }!!.ayahCount)
        // Every ayah file from 1 to 7 must exist and have content, not just the record.
        assertTrue((1..7).all { AudioDownloads.ayahFile(app, reciter, 1, it).length() > 0 })
        compose.onNodeWithText("حذف التنزيل").performClick()
        waitForText("تنزيل للاستماع دون اتصال")
        assertNull(runBlocking { app.db.dao().downloadOf(reciter, 1) })
        assertFalse(AudioDownloads.surahDir(app, reciter, 1).exists())
    }

    @Test
    fun tafsirOpensForATappedAyahAndItsEditionChanges() {
        reader(1, 1)
        // The ayah's text is awaited before scrolling, so the list already holds it when clickAyah
        // runs.
        clickAyah(ayah(1, 2).also { waitForText(it) })
        // The default edition is not served: the sheet says so and offers the served one.
        waitForText("تعذر تحميل التفسير")
        compose.onNodeWithText("تفسير الجلالين").performClick()
        waitForText("{الحمد لله}")
        // Choosing the served edition saves it in settings and stores ayah 2's tafsir in the
        // database.
        assertEquals("ar.jalalayn", settings().tafsirEdition)
        assertNotNull(runBlocking { app.db.dao().tafsirOf("ar.jalalayn", 2) })
    }
}
