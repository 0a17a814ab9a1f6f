/*
 * Composes one screen at a time in a Robolectric activity against the local stub server, and
 * checks what each screen shows and what it saves. Each test starts with the stub's address in
 * system properties and empty settings. show reads the stored settings first so the first frame
 * already uses them, then follows the settings flow. Expected values are mostly fetched through
 * Api from the same stub or computed with the app's own calculators, so assertions follow the
 * stub's data. A few tests point the API at a silent socket to hold a request open and check how a
 * screen treats a slow or superseded load.
 */
package com.jaltarel.islamic.ui

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.awaitStart
import com.jaltarel.islamic.sendSnapshotChangesFromMainLooper
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Article
import com.jaltarel.islamic.data.DownloadRecord
import com.jaltarel.islamic.data.dataStore
import com.jaltarel.islamic.domain.CalculationMethods
import com.jaltarel.islamic.domain.HijriCalendar
import com.jaltarel.islamic.domain.PrayerCalculator
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/** Each screen that exists, composed with the real JaltarelApp against the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class ScreensTest {
    /**
     * An empty rule, because show builds each activity itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<JaltarelApp>()
    private lateinit var server: StubServer
    /**
     * Kept for the tests that read started activities or feed a result back to it.
     */
    private lateinit var activity: ComponentActivity

    // The DataStore is one per process, so each test starts from empty settings.
    @Before fun start() = runBlocking { server = StubServer().start().setSystemProperties(); app.dataStore.edit { it.clear() }; Unit }
    private val applier = sendSnapshotChangesFromMainLooper()
    @After fun stop() { applier.dispose(); server.stop() }

    private fun show(screen: @Composable (AppSettings) -> Unit) {
        // Read before the activity exists, so the screen's first frame has the stored settings
        // rather than defaults.
        val first = settings()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val settings by app.settings.flow.collectAsState(initial = first)
            JaltarelTheme(darkTheme = false) { screen(settings) }
        }
        compose.waitForIdle()
    }

    private fun settings() = runBlocking { app.settings.current() }
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000, condition)
    /**
     * True when any node holds the text, either exactly or, with substring, anywhere within it.
     */
    private fun shown(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    private fun waitText(text: String, substring: Boolean = false) = waitFor { shown(text, substring) }
    /**
     * Fails if the text matches no node or more than one.
     */
    private fun click(text: String, substring: Boolean = false) = compose.onNodeWithText(text, substring).performClick()

    /**
     * The next prayer comes from PrayerCalculator with the same stored settings, so the shown name
     * and HH:mm time are checked without fixed values.
     */
    @Test
    fun homeShowsTheNextPrayerTheHijriDateAndTheDailyVerseAndHadith() {
        show { HomeScreen(app, it) }
        // Fetched from the stub, so the expected verse and hadith match what the screen loads.
        val daily = runBlocking { Api.fetchDaily() }
        waitText(daily.verseText!!)
        waitText(daily.hadithText!!)
        val s = settings()
        val (next, at) = PrayerCalculator.nextPrayer(LocalDateTime.now(), s.lat, s.lng, CalculationMethods.byId(s.methodId), s.asrFactor, adjustments = s.adjustments)
        compose.onNodeWithText("الصلاة التالية — ${s.cityName}").assertExists()
        // Once on the countdown card, once bold in the list of today's times.
        assertEquals(2, compose.onAllNodesWithText(next.ar).fetchSemanticsNodes().size)
        assertTrue(shown(at.format(DateTimeFormatter.ofPattern("HH:mm"))))
        // Today's Hijri date, formatted by the app's own calendar, must appear within some line.
        assertTrue(shown(HijriCalendar.fromGregorian(LocalDate.now()).formatAr(), substring = true))
        assertTrue(shown("صدقة جارية"))
    }

    @Test
    fun aDhikrCountsToItsRepeatThenAdvances() {
        // Local state chooses between the category list and one category, so back returns to the
        // list.
        show {
            var category by remember { mutableStateOf<String?>(null) }
            category.let { c -> if (c == null) AdhkarScreen(app) { category = it } else AdhkarCategoryScreen(app, c) { category = null } }
        }
        waitText("أذكار المساء")
        // Morning-and-evening comes first, before the other categories.
        val top = { t: String -> compose.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top }
        // Compares the vertical positions of the three titles.
        assertTrue(top("أذكار الصباح والمساء") < top("أذكار الصباح") && top("أذكار الصباح") < top("أذكار المساء"))
        click("أذكار المساء")
        waitText("1 / 3")
        compose.onNodeWithText("صحيح مسلم 2723").assertExists()
        // Trace of the counting: the first dhikr needs one tap, so one tap moves to item 2 of 3.
        // Item 2 also needs one, so the next tap moves to item 3, which needs 3. Two taps then
        // show 2 / 3.
        click("اضغط للعد")
        waitText("2 / 3")
        click("اضغط للعد")
        waitText("التكرار: 0 / 3")
        click("اضغط للعد"); click("اضغط للعد")
        waitText("التكرار: 2 / 3")
        click("السابق")
        waitText("2 / 3")
        // Going back shows item 2 with its count reset to 0 of 1.
        compose.onNodeWithText("التكرار: 0 / 1").assertExists()
        compose.onAllNodesWithContentDescription("رجوع")[0].performClick()
        waitText("أذكار الصباح والمساء")
    }

    /**
     * The weak hadiths are numbers 5, 10, …, 55, 11 of the 55. All 55 are loaded before filtering,
     * so the filtered count spans both pages.
     */
    @Test
    fun hadithFiltersByGradeAndLoadsMore() {
        // A fourth collection with 55 hadiths, every fifth one weak, so a page of 50 leaves more to load.
        server.db.getJSONArray("collections").put(JSONObject().put("slug", "nasai").put("name", "Sunan an-Nasai").put("arabic_name", "سنن النسائي").put("source", "stub"))
        val hadiths = server.db.getJSONArray("hadiths")
        for (n in 1..55) hadiths.put(JSONObject().put("id", 100 + n).put("collection", "nasai").put("hadith_number", "$n").put("text", "نص الحديث $n")
            .put("grades", JSONArray().put(JSONObject().put("name", "الألباني").put("grade", if (n % 5 == 0) "Daif" else "Sahih")))
            .put("reference_book", "كتاب").put("reference_hadith", "$n").put("source", "stub"))
        show { HadithScreen {} }
        waitText("سنن النسائي")
        // The collection's card shows the hadith count and the stub's source.
        compose.onNodeWithText("55 حديثًا • المصدر: stub").assertExists()
        click("سنن النسائي")
        waitText("نص الحديث 1")
        // The button reports 50 of 55 loaded.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("تحميل المزيد (50 / 55)"))
        // A second tap while the page is on its way asks for no second copy of it; the page then comes from the stub.
        app.awaitStart()
        ServerSocket(0).use { silent ->
            System.setProperty("jaltarel.api.base", "http://127.0.0.1:${silent.localPort}/")
            try {
                click("تحميل المزيد (50 / 55)")
                // The first request for page two is taken and held unanswered.
                silent.accept().use { page ->
                    click("جارٍ التحميل…")
                    // With a one-second timeout, a failing second accept shows that the second tap
                    // sent no request.
                    silent.soTimeout = 1000
                    assertTrue(runCatching { silent.accept() }.isFailure)
                    val request = page.getInputStream().bufferedReader()
                    // The request path, without its leading slash, is replayed against the real
                    // stub so the held page gets the stub's data.
                    val path = request.readLine().split(" ")[1].removePrefix("/")
                    while (request.readLine().isNotEmpty()) Unit
                    val body = URL(server.baseUrl + path).readBytes()
                    // Relays the stub's body with its exact length and closes the connection.
                    page.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray() + body)
                }
            } finally { server.setSystemProperties() }
        }
        // The button disappears once all 55 are in.
        waitFor { !shown("تحميل المزيد", substring = true) }
        // Filtering to weak ones removes hadith 1 and keeps 5, 25, 50 and 55, 11 entries in all
        // across both pages.
        compose.onAllNodesWithText("ضعيف")[0].performClick()
        waitFor { !shown("نص الحديث 1") }
        listOf(5, 25, 50, 55).forEach { compose.onNodeWithText("نص الحديث $it").assertExists() }
        assertEquals(11, compose.onAllNodesWithText("حديث رقم", substring = true).fetchSemanticsNodes().size)
        // Lifting the filter brings hadith 1 back within scrolling reach.
        click("الكل")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("نص الحديث 1"))
    }

    @Test
    fun unifiedSearchShowsEverySectionExpandsAFatwaAndOpensASurah() {
        var opened = 0
        // Only the surah callback is recorded; the other callbacks do nothing.
        show { UnifiedSearchScreen(app, {}, { opened = it }, { _, _ -> }, { _, _, _, _ -> }) }
        compose.onNode(hasSetTextAction()).performTextInput("بن")
        click("بحث")
        // The stub's total for the same query, as the Quran section heading must show it.
        val (ayahs, total) = runBlocking { Api.searchAyahs("بن", 20) }
        waitText("القرآن الكريم ($total)")
        // The sections fill in turn; the progress bar goes once the last is in.
        waitFor { compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        // Each section title must be reachable by scrolling.
        listOf("الحديث الشريف", "كتب المكتبة", "داخل نصوص الكتب", "الفتاوى", "الأذكار").forEach(::scrollTo)
        val fatwa = runBlocking { Api.searchFatwas("بن") }.first()
        // Answers start collapsed; the first tap on the question opens its answer and the second
        // closes it.
        compose.onNodeWithText(fatwa.answer).assertDoesNotExist()
        scrollTo(fatwa.question)
        click(fatwa.question)
        waitText(fatwa.answer)
        click(fatwa.question)
        waitFor { !shown(fatwa.answer) }
        scrollTo(ayahs.first().textUthmani)
        click(ayahs.first().textUthmani)
        // Tapping an ayah hit passes its surah number.
        assertEquals(ayahs.first().surah, opened)

        compose.onNode(hasSetTextAction()).performTextReplacement("كلمةلاتوجد")
        click("بحث")
        // A query that matches no section shows the empty message.
        waitText("لا توجد نتائج — جرّب كلمة أخرى")

        // A search still running when a newer one starts writes nothing when it ends.
        ServerSocket(0).use { silent ->
            System.setProperty("jaltarel.api.base", "http://127.0.0.1:${silent.localPort}/")
            // Only this search starts while the base points at the silent socket. The base is
            // restored at once, so the next search reaches the stub.
            val held = try { click("بحث"); silent.accept() } finally { server.setSystemProperties() }
            held.use {
                // A newer search runs to the end against the stub while the held one is still
                // waiting.
                compose.onNode(hasSetTextAction()).performTextReplacement("بن")
                click("بحث")
                waitText("القرآن الكريم ($total)")
                waitFor { compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
            }
        }
        // Leaving use closed the held socket and ended the old search. The pause lets that end
        // play out before checking that the newer result is still shown.
        Thread.sleep(500); compose.waitForIdle()
        compose.onNodeWithText("القرآن الكريم ($total)").assertExists()
    }

    /**
     * The second favourite button marks station 2. It is stored as the set {2}, and the favourites
     * tab then lists only that station.
     */
    @Test
    fun radioFiltersByNameAndKeepsFavourites() {
        show { RadioScreen(app, it) {} }
        waitText("إذاعة القرآن الكريم")
        // The stub serves three stations.
        compose.onNodeWithText("الكل (3)").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("السنة")
        waitFor { !shown("إذاعة القرآن الكريم") }
        compose.onNodeWithText("إذاعة السنة النبوية").assertExists()
        // Clearing the filter brings every station back.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        waitText("إذاعة القرآن الكريم")
        compose.onAllNodesWithContentDescription("مفضلة")[1].performClick()
        waitFor { settings().radioFavorites == setOf(2) }
        waitText("المفضلة (1)")
        click("المفضلة (1)")
        waitFor { !shown("إذاعة القرآن الكريم") }
        compose.onNodeWithText("إذاعة التلاوات المرتلة").assertExists()
    }

    /**
     * Nearest first means the on-screen tops, taken in order of distance, are already sorted.
     */
    @Test
    fun mosquesAreListedNearestFirstWithTheirDistance() {
        show { MosquesScreen(it) {} }
        val mosques = runBlocking { Api.fetchMosques(settings().lat, settings().lng) }
        waitText(mosques.first().name)
        val tops = mosques.sortedBy { it.distanceKm }.map { compose.onNodeWithText(it.name).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
        val nearest = mosques.minBy { it.distanceKm }
        // Under 1 km the distance is in whole metres, e.g. 0.45 → 450 م. Otherwise it is in km to
        // one decimal, e.g. 2.34 → 2.3 كم.
        compose.onNodeWithText(if (nearest.distanceKm < 1.0) "${(nearest.distanceKm * 1000).toInt()} م" else "%.1f كم".format(nearest.distanceKm)).assertExists()
    }

    /**
     * The first toggle is the ihram step: ticking it stores its id and counts 1 of 11, and
     * unticking empties the set.
     */
    @Test
    fun hajjGuideTicksAStepAndKeepsTheProgress() {
        show { HajjGuideScreen(app, it, {}, {}) }
        waitText("تقدمك: 0 من 11 خطوات")
        compose.onAllNodes(isToggleable())[0].performClick()
        waitText("تقدمك: 1 من 11 خطوات")
        assertEquals(setOf("ihram"), settings().hajjDoneSteps)
        compose.onAllNodes(isToggleable())[0].performClick()
        waitFor { settings().hajjDoneSteps.isEmpty() }
    }

    /**
     * The first 'go to this topic' button must open the article titled أركان الحج.
     */
    @Test
    fun hajjGuideShowsItsDuasAndOpensALesson() {
        var opened: Article? = null
        show { HajjGuideScreen(app, it, {}, { a -> opened = a }) }
        waitText("دروس الحج والعمرة")
        compose.onNodeWithText("أذكار الحج والعمرة").assertExists()
        compose.onNodeWithText("التلبية • أدعية الحج والعمرة", substring = true).assertExists()
        compose.onAllNodesWithText("الذهاب المباشر إلى هذا الموضوع")[0].performScrollTo().performClick()
        assertEquals("أركان الحج", opened?.title)
    }

    /**
     * Turning to page 2 is saved in settings and replaces page 1's text. Going back and tapping
     * page 1's first ayah shows the meaning and root of its words.
     */
    @Test
    fun mushafTurnsPagesAndShowsTheMeaningOfAnAyahsWords() {
        var opened = 0
        show { MushafScreen(app, it, {}) { n -> opened = n } }
        val first = runBlocking { Api.fetchAyahsByPage(1) }.first()
        waitText(first.textUthmani)
        click("الصفحة التالية")
        waitText("صفحة 2 من 604")
        waitFor { settings().mushafPage == 2 && !shown(first.textUthmani) }
        click("الصفحة السابقة")
        waitText(first.textUthmani)
        click(first.textUthmani)
        waitText("المعنى: in (the) name")
        compose.onNodeWithText("الجذر: س م و").assertExists()
        click("فتح السورة كاملة")
        // Opening the full surah passes surah 1.
        assertEquals(1, opened)
    }

    /**
     * The header shows the month's enum name and the year. After moving on, the Hijri day/month of
     * the next month's last day must appear in the table.
     */
    @Test
    fun monthlyTableMovesToTheNextMonth() {
        show { MonthlyTableScreen(app, it) {} }
        val now = YearMonth.now(); val next = now.plusMonths(1)
        waitText("${now.month.name} ${now.year}")
        click("الشهر التالي")
        waitText("${next.month.name} ${next.year}")
        val h = HijriCalendar.fromGregorian(next.atDay(next.lengthOfMonth()))
        compose.onAllNodesWithText("${h.day}/${h.month}")[0].assertExists()
        click("الشهر السابق")
        waitText("${now.month.name} ${now.year}")
    }

    @Test
    fun monthlyTableSchedulesTheDailyContentAtTheChosenHour() {
        show { MonthlyTableScreen(app, it) {} }
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Finds the scheduled alarm whose pending intent carries ACTION_DAILY, or null when there
        // is none.
        val daily = { alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == AlarmScheduler.ACTION_DAILY } }
        compose.onAllNodes(isToggleable())[0].performClick()
        // The first toggle turns daily content on, both in settings and as a scheduled alarm.
        waitFor { settings().dailyContentEnabled && daily() != null }
        click("20:00")
        // Picking 20:00 saves hour 20 and reschedules, so the trigger time in the system zone
        // falls in hour 20.
        waitFor { settings().dailyContentHour == 20 && LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(daily()!!.triggerAtTime), java.time.ZoneId.systemDefault()).hour == 20 }
    }

    /**
     * Two records of 1,500,000 bytes give 3.0 MB in 2 surahs. Only surah 1 gets files on disk, so
     * its deletion can be checked by its folder.
     */
    @Test
    fun settingsHubChangesThemeAndLanguageDeletesDownloadsAndRestoresABackup() {
        runBlocking {
            listOf(1 to "الفاتحة", 112 to "الإخلاص").forEach { (n, name) ->
                app.db.dao().upsertDownload(DownloadRecord("ar.alafasy", "العفاسي", n, name, 5, 1_500_000, 0))
            }
        }
        File(app.filesDir, "audio/ar.alafasy/1").apply { mkdirs(); resolve("1.mp3").writeText("x") }
        show { SettingsHubScreen(app, it, {}, {}) }
        click("داكن")
        // Choosing dark saves darkMode as true.
        waitFor { settings().darkMode == true }

        waitText("الإجمالي: 3.0 MB في 2 سورة")
        // The first delete is surah 1's. It leaves 1.5 MB in 1 surah and removes the surah's
        // folder.
        compose.onAllNodesWithText("حذف")[0].performScrollTo().performClick()
        waitText("الإجمالي: 1.5 MB في 1 سورة")
        assertTrue(!File(app.filesDir, "audio/ar.alafasy/1").exists())
        compose.onNodeWithText("الإخلاص — العفاسي").assertExists()
        click("حذف الكل")
        waitText("لا توجد سور منزّلة — نزّل من داخل قارئ القرآن")
        assertTrue(runBlocking { app.db.dao().downloads() }.isEmpty())

        // The picked document: what the export writes is what the import reads back.
        val file = Uri.parse("content://documents/backup.json")
        val written = java.io.ByteArrayOutputStream()
        // Export writes into this buffer and import reads the same buffer back, both through the
        // same URI.
        shadowOf(app.contentResolver).registerOutputStream(file, written)
        shadowOf(app.contentResolver).registerInputStreamSupplier(file) { written.toByteArray().inputStream() }
        // Clicks the button, then answers the document picker it started with RESULT_OK and the
        // URI, as if that file had been picked.
        fun answer(button: String) {
            click(button)
            val asked = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(file))
        }
        // Exported while darkMode is true and stars are 0.
        answer("تصدير")
        waitText("تم تصدير النسخة الاحتياطية")
        // Changed after the export, so a successful import must restore both.
        runBlocking { app.settings.update { it.copy(darkMode = false, kidsStars = 9) } }
        answer("استيراد")
        waitText("تمت الاستعادة بنجاح")
        assertEquals(true to 0, settings().let { it.darkMode to it.kidsStars })

        // Switching to English saves 'en' and relabels the screen.
        click("English")
        waitText("Settings")
        assertEquals("en", settings().language)
        compose.onNodeWithText("Downloads").assertExists()
    }

    @Test
    fun duaByFeelingShowsTheMatchingDuasAndAdhkar() {
        show { DuaByFeelingScreen(app) {} }
        click("حزن وهمّ")
        // The expected duas are those whose text or title contains one of the grief words. The
        // first of them must show with its title, category and source line.
        val duas = runBlocking { Api.fetchDuas() }.filter { d -> listOf("حزن", "هم", "غم", "كرب").any { d.text.contains(it) || d.title.contains(it) } }
        waitText(duas.first().text)
        compose.onNodeWithText("${duas.first().title} • ${duas.first().category} • ${duas.first().source}").assertExists()
        // A matching dhikr shows its category and source under its text.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("أذكار الكرب • صحيح البخاري 6346"))
    }

    @Test
    fun greetingCardsShowTheStubsCardsAndShareOne() {
        show { GreetingCardsScreen {} }
        val cards = runBlocking { Api.fetchDuas() }.filter { it.category == "بطاقات تهنئة" }
        waitText(cards.first().title)
        cards.forEach { compose.onNodeWithText(it.title).assertExists() }
        compose.onAllNodes(hasText(cards.first().text))[0].assertExists()
        // The share buttons have no label; the first is the first card's.
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true) and !hasContentDescription("رجوع"))[0].performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Uses the older untyped getter, hence the suppression.
        @Suppress("DEPRECATION") val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must begin with the card's text.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(cards.first().text))
    }

    @Test
    fun articlesOfACategoryOpenInTheReader() {
        // Local state switches between the category list and the reader; back clears it.
        show {
            var article by remember { mutableStateOf<Article?>(null) }
            article.let { a ->
                if (a == null) CategoryArticlesScreen("السيرة النبوية", listOf("السيرة النبوية", "سيرة وتراجم"), {}) { article = it }
                else ArticleReaderScreen(a) { article = null }
            }
        }
        // Articles of both categories must all be listed, and an article from another category
        // must not be.
        val articles = runBlocking { Api.fetchAllArticles() }.filter { it.category in listOf("السيرة النبوية", "سيرة وتراجم") }
        waitText(articles.first().title)
        assertEquals(articles.size, articles.count { shown(it.title) })
        assertTrue(!shown("نبي الله يونس"))
        // Opens the second article and checks its body and source; back then returns to the list.
        click(articles[1].title)
        waitText(articles[1].body)
        compose.onNodeWithText("المصدر: ${articles[1].source}").assertExists()
        compose.onAllNodesWithContentDescription("رجوع")[0].performClick()
        waitText(articles.first().title)
    }

    /**
     * Opening a surah passes its number. Each 'done' button adds a star, which after two is
     * checked both on screen and in settings.
     */
    @Test
    fun kidsModeAddsStarsAndOpensASurah() {
        var opened = 0
        show { KidsModeScreen(app, it, {}) { n -> opened = n } }
        click("سورة الفاتحة")
        assertEquals(1, opened)
        compose.onAllNodesWithText("تم ⭐")[0].performClick()
        waitText("نجومك: 1 ⭐", substring = true)
        compose.onNodeWithText("ادعُ لوالديك بالخير").performScrollTo()
        // After scrolling to the last item, taps the last 'done' button.
        compose.onAllNodesWithText("تم ⭐").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitText("نجومك: 2 ⭐", substring = true)
        assertEquals(2, settings().kidsStars)
    }

    @Test
    fun moreOpensSettingsAndEachSection() {
        // Records each destination in the order tapped.
        val opened = mutableListOf<Destination>()
        show { MoreScreen(app, it) { d -> opened += d } }
        click("الإعدادات")
        click("المصحف")
        click("الرقية الشرعية")
        assertEquals(listOf(Destination.SettingsHub, Destination.Mushaf, Destination.Ruqyah), opened)
    }
}
