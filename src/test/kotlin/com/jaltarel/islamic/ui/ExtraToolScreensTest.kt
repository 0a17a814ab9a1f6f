/*
 * Drives the word trainer, quiz, favourite names, saved places and karaha screens through Compose
 * semantics, each hosted in a hand-built activity with a fresh stub server per test. Text matchers
 * skip editable fields, so typed input never counts as shown text. Expected values such as the top
 * word, distances and windows are recomputed with the same domain functions rather than
 * hard-coded, so they track the data.
 */
package com.jaltarel.islamic.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.sendSnapshotChangesFromMainLooper
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Article
import com.jaltarel.islamic.domain.CalculationMethods
import com.jaltarel.islamic.domain.GeoNav
import com.jaltarel.islamic.domain.KarahaTimes
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.domain.PrayerCalculator
import com.jaltarel.islamic.domain.WordFrequency
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The five ExtraToolScreens screens with the real app, its database and settings, and the stub content server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class ExtraToolScreensTest {
    /**
     * The empty rule launches no activity; show builds one itself for each screen.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<JaltarelApp>()
    /**
     * Read through a getter, so each use fetches the dao from the app's database.
     */
    private val dao get() = app.db.dao()
    private lateinit var stub: StubServer

    @Before fun start() { stub = StubServer().start().setSystemProperties() }
    /**
     * Created with the test instance and disposed in stop, before the stub server goes down.
     */
    private val applier = sendSnapshotChangesFromMainLooper()
    @After fun stop() { applier.dispose(); stub.stop() }

    private fun show(screen: @Composable (AppSettings) -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The screen sees default settings until the app's settings flow emits.
            val settings by app.settings.flow.collectAsState(initial = AppSettings())
            screen(settings)
        }
        compose.waitForIdle()
    }

    private fun has(text: String) = hasText(text, substring = true) and !hasSetTextAction()
    private fun shown(text: String) = compose.onAllNodes(has(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    /**
     * onNode needs exactly one clickable node matching the text, so an ambiguous label fails the
     * click.
     */
    private fun click(text: String) { compose.onNode(has(text) and hasClickAction()).performClick(); compose.waitForIdle() }
    /** Picks the first choice of the question shown (a button that is none of [labels]). */
    private fun answer(vararg labels: String) {
        // An empty substring matches any node with text; each label then adds an exclusion,
        // leaving only the answer buttons, and the first is picked.
        val choice = labels.fold(hasClickAction() and hasText("", substring = true)) { m, l -> m and !hasText(l, substring = true) }
        compose.onAllNodes(choice)[0].performClick(); compose.waitForIdle()
    }
    /**
     * The location's time is set to now so that it reads as a current fix.
     */
    private fun gps(lat: Double, lng: Double) = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })

    @Test
    fun wordsAreCountedAfterTheDownloadAndAMeaningQuestionIsAnswered() {
        show { WordTrainerScreen(app) {} }
        click("تنزيل نص كل السور وحساب التكرار الكامل")
        // The stub content holds 194 ayahs in total, which the database count confirms.
        waitFor("محسوبة من 194 آية")
        val ayahs = runBlocking { dao.surahs().flatMap { dao.ayahsOf(it.number) } }
        assertEquals(194, ayahs.size)
        // An empty name map does not change the words or counts, only the example labels.
        val top = WordFrequency.compute(ayahs, emptyMap()).first()
        waitFor("${top.word} — ${top.count} مرة")

        click("اختبرني في معاني الكلمات (10 أسئلة)")
        waitFor("السؤال 1 من")
        answer("عودة لقائمة الكلمات")
        waitFor("المصدر: الجذر:")
        assert(shown("إجابة صحيحة") || shown("إجابة خاطئة — الصحيح:"))
        click("عودة لقائمة الكلمات")
        waitFor("${top.word} — ${top.count} مرة")
    }

    @Test
    fun aQuizIsPlayedToItsScore() {
        show { QuizScreen(app) {} }
        click("ابدأ مسابقة جديدة (10 أسئلة)")
        var right = 0
        for (i in 1..10) {
            waitFor("السؤال $i من 10")
            answer("مسابقة جديدة")
            waitFor("المصدر:")
            // Right answers are counted here so the final score can be checked exactly.
            if (shown("إجابة صحيحة")) right++ else assert(shown("إجابة خاطئة — الصحيح:"))
            click(if (i < 10) "السؤال التالي" else "عرض النتيجة")
        }
        waitFor("النتيجة: $right من 10")
        click("مسابقة جديدة")
        waitFor("السؤال 1 من 10")
    }

    @Test
    fun aProphetsNameIsKeptAndSeerahBooksAndArticlesOpen() {
        // Settings are reset first so that the favourites start empty.
        runBlocking { app.settings.update { AppSettings() } }
        var opened: Article? = null
        var book: Pair<String, String>? = null
        show { BabyNamesScreen(app, it, {}, { slug, title -> book = slug to title }) { a -> opened = a } }
        waitFor("سورة نوح")
        compose.onNodeWithContentDescription("مفضلة").performClick()
        waitFor("المفضّلة: نوح")
        // The favourite is persisted in the settings, not only shown.
        assertEquals(setOf("نوح"), runBlocking { app.settings.current().babyFavorites })

        waitFor("الهجرة إلى المدينة")
        assert(!shown("أصحاب الكهف"))
        click("الهجرة إلى المدينة")
        assertEquals("السيرة النبوية", opened?.category)

        click("عبد الملك بن هشام")
        assertEquals("sirat-ibn-hisham" to "السيرة النبوية", book)
        // The captured slug and title reopen the book's chapter list as a new screen.
        show { BookChaptersScreen(app, book!!.first, book!!.second, {}) { _, _ -> } }
        waitFor("ولادة رسول الله صلى الله عليه وسلم")
    }

    @Test
    fun aPlaceIsSavedThenShownWithDistanceAndDirectionFromAnotherAndDeleted() {
        // The permission must be granted before the GPS button can read the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        gps(21.4225, 39.8262)
        show { ReturnHomeScreen(app, it) {} }
        click("تحديث موقعي من GPS")
        waitFor("موقعي: 21.42250")
        compose.onNode(hasSetTextAction() and hasText("اسم المكان", substring = true)).performTextInput("الفندق")
        click("حفظ هذا الموقع")
        // Waits until the database holds exactly one place with the saved coordinates and a
        // positive creation time.
        compose.waitUntil(5_000) { runBlocking { dao.savedPlaces() }.singleOrNull()?.let { it.lat == 21.4225 && it.lng == 39.8262 && it.createdAt > 0 } == true }

        // The new position is 0.0075° north of the saved place, so the place lies due south, at
        // 180°.
        gps(21.4300, 39.8262)
        click("تحديث موقعي من GPS")
        val km = GeoNav.distanceKm(21.4300, 39.8262, 21.4225, 39.8262)
        waitFor("المسافة: ${GeoNav.formatDistance(km)} — الاتجاه: الجنوب (180°)")
        waitFor("نحو ${GeoNav.walkingMinutes(km)} دقيقة مشيًا")

        click("حذف المكان")
        compose.waitUntil(5_000) { runBlocking { dao.savedPlaces() }.isEmpty() && !shown("الفندق") }
    }

    @Test
    fun karahaWindowsAreComputedWithTheCurrentOneMarkedAndAlKahfOpens() {
        // A clock zone where it is now ten in the morning, at the longitude whose sun keeps that clock: Duha time.
        val h = ((10 - ZonedDateTime.now(ZoneOffset.UTC).hour + 24) % 24).let { if (it > 12) it - 24 else it }
        val saved = TimeZone.getDefault()
        // The default zone is restored in finally, so later tests see the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(h)))
        try {
            // 15° of longitude per hour of offset puts the local sun in step with that clock.
            val s = AppSettings(lat = 0.0, lng = 15.0 * h, cityName = "خط الاستواء")
            val day = LocalDate.now()
            // Built with the same inputs the screen gets from these settings, so the windows
            // should match what it renders.
            fun times(d: LocalDate) = PrayerCalculator.calculate(d, s.lat, s.lng, CalculationMethods.byId(s.methodId), s.asrFactor)
            val windows = KarahaTimes.windows(times(day), times(day.plusDays(1)).getValue(Prayer.FAJR))
            var surah = 0
            show { KarahaFridayScreen(app, s, {}) { surah = it } }
            val fmt = DateTimeFormatter.ofPattern("HH:mm")
            windows.forEach { waitFor("${it.start.format(fmt)} – ${it.end.format(fmt)}") }
            waitFor("وقت الضحى (الآن)")
            // Only one window carries the current marker.
            assertEquals(1, compose.onAllNodes(has("(الآن)")).fetchSemanticsNodes().size)
            click("قراءة سورة الكهف (18) من المصحف")
            assertEquals(18, surah)
        } finally { TimeZone.setDefault(saved) }
    }
}
