/*
 * Runs the tool screens in a Robolectric activity against the real app, its database and settings,
 * with a StubServer started before each test. Each test shows one screen, acts through tap, press
 * or type, and checks the rendered text. Where the screen stores something, the test also checks
 * the settings DataStore or the DAO. Vibration is read as the duration the shadow Vibrator
 * records. start() starts the stub, calls setSystemProperties() and clears the settings; stop()
 * destroys the activity, disposes applier and stops the stub.
 */
package com.jaltarel.islamic.ui

import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.sendSnapshotChangesFromMainLooper
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.dataStore
import com.jaltarel.islamic.domain.CalculationMethods
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.domain.PrayerCalculator
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.StubServer

/** The seven tool screens with the real app, its database and settings, and the stubs/ content server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ToolScreensTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<JaltarelApp>()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)
    private lateinit var stub: StubServer
    /**
     * Captured once per test instance; the Ramadan and tracker checks compare stored dates against
     * it.
     */
    private val today = LocalDate.now()

    /**
     * Disposed in stop() after the activity is destroyed.
     */
    private val applier = sendSnapshotChangesFromMainLooper()

    // The DataStore is one per process, so each test starts from empty settings.
    @Before fun start() = runBlocking { stub = StubServer().start().setSystemProperties(); app.dataStore.edit { it.clear() }; Unit }
    @After fun stop() { activity.destroy(); applier.dispose(); stub.stop() }

    /**
     * Sets the content without waiting; the compose test queries that follow synchronize before
     * reading the tree.
     */
    private fun show(content: @Composable () -> Unit) = activity.setup().get().setContent(content = content)

    /**
     * Excludes text fields, so a typed value or field label never matches. Matching is by
     * substring unless exact is set.
     */
    private fun node(text: String, exact: Boolean = false) = rule.onNode(hasText(text, substring = !exact) and !hasSetTextAction())
    private fun field(label: String) = rule.onNode(hasText(label) and hasSetTextAction())
    /**
     * Scrolls, clicks and then waits for idle, so the next assertion sees the result of the click.
     */
    private fun SemanticsNodeInteraction.tap() { performScrollTo(); performClick(); rule.waitForIdle() }
    private fun tap(text: String) = node(text, exact = true).tap()
    /**
     * Skips scrolling, for buttons already on screen that are pressed many times in a row.
     */
    private fun press(text: String) { node(text, exact = true).performClick(); rule.waitForIdle() }
    /**
     * Replacement clears the field first, so typing into a field again leaves only the new value,
     * as with the cash field set to a word after 10000.
     */
    private fun type(label: String, value: String) = field(label).apply { performScrollTo() }.performTextReplacement(value)
    private fun waitFor(text: String) = rule.waitUntil(20_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Reads 0L until something vibrates.
     */
    private fun vibrated() = shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds

    @Test fun qiblaBearingForTheLocationAndAlignmentFromTheRotationSensor() {
        val sm = app.getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        // The rotation vector sensor is added before the screen is shown, so it is present
        // whenever the screen looks for it.
        shadowOf(sm).addSensor(sensor)
        show { QiblaScreen(AppSettings(lat = 51.5074, lng = -0.1278, cityName = "لندن")) {} }
        node("اتجاه القبلة من لندن: 119.0°").assertExists()
        // Substring match, so only the leading digits of the distance are checked.
        node("المسافة إلى الكعبة: 4,79").assertExists()
        // A flat phone turned to a magnetic azimuth: a rotation about the z axis by minus that angle.
        fun face(azimuth: Double) {
            // A rotation by angle θ about z is the quaternion (0, 0, sin θ/2, cos θ/2). For an
            // azimuth of 90 the half angle is −45° in radians.
            val half = Math.toRadians(-azimuth) / 2
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, 0f, sin(half).toFloat(), cos(half).toFloat())).build())
            rule.waitForIdle()
        }
        // Subtracting the local declination turns the bearings 90 and 119 into magnetic azimuths,
        // so the screen's heading works out to those true bearings.
        val declination = GeomagneticField(51.5074f, -0.1278f, 0f, System.currentTimeMillis()).declination
        face(90.0 - declination)
        // Facing 90 against a bearing of 119 leaves 119 − 90 = 29 degrees to turn.
        node("استدر يمينًا 29°").assertExists()
        assertEquals(0L, vibrated())
        face(119.0 - declination)
        node("أنت باتجاه القبلة ✓").assertExists()
        // Only reaching the bearing vibrates, for 200 ms.
        assertEquals(200L, vibrated())
    }

    @Test fun tasbihVibratesWhenItReachesItsTargetAndNextRestarts() {
        show { TasbihScreen {} }
        // Pressing the target button sets the goal to 100; 99 counts must not vibrate yet.
        press("100")
        repeat(99) { press("سبّح") }
        node("99 / 100").assertExists()
        assertEquals(0L, vibrated())
        press("سبّح")
        node("بلغت الهدف ✓").assertExists()
        // The hundredth press reaches the goal and vibrates for 400 ms.
        assertEquals(400L, vibrated())
        // The next button must switch to the next phrase and reset the count to 0 of the same
        // target.
        press("التالي")
        node("الحمد لله", exact = true).assertExists()
        node("0 / 100").assertExists()
    }

    @Test fun namesAreListedFromTheServerWithEvidenceAndSourceAndCached() {
        show { NamesScreen(app) {} }
        // Waits for the first name, which arrives from the stub server.
        waitFor("1. الرحمن")
        node("الدليل: الفاتحة: 3, طه: 5").assertExists()
        rule.onAllNodes(hasText("المصدر: جامع الترمذي 3507"))[0].assertExists()
        // The test expects 14 rows in the database after loading, showing the list was written to
        // the cache.
        assertEquals(14, runBlocking { app.db.dao().names() }.size)
    }

    @Test fun calendarConvertsBothWaysAndRefusesAnImpossibleDate() {
        show { CalendarScreen {} }
        type("التاريخ الميلادي (سنة-شهر-يوم)", "2025-03-01")
        tap("حوّل إلى الهجري")
        // Exact match, so extra text around the Hijri date would fail.
        node("1 رمضان 1446 هـ", exact = true).assertExists()
        type("التاريخ الهجري (سنة-شهر-يوم)", "1446-10-1")
        tap("حوّل إلى الميلادي")
        // Formats with the same Arabic-locale pattern, so month names and digits match the
        // screen's output.
        node(LocalDate.of(2025, 3, 30).format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale("ar")))).assertExists()
        // February 30 must be refused, not rolled over into March.
        type("التاريخ الميلادي (سنة-شهر-يوم)", "2025-02-30")
        tap("حوّل إلى الهجري")
        node("تاريخ غير صالح").assertExists()
        // This exact text must still be present after the error.
        node("عيد الفطر", exact = true).assertExists()
    }

    @Test fun ramadanTimesForTheSetLocationAndAFastingDayRecorded() {
        // Written before the screen is shown, so its first collected settings already hold Mecca
        // and a 10-minute imsak.
        runBlocking { app.settings.update { it.copy(lat = 21.4225, lng = 39.8262, cityName = "مكة المكرمة", imsakMinutes = 10) } }
        show { val s by app.settings.flow.collectAsState(AppSettings()); RamadanScreen(app, s) {} }
        waitFor("مواقيت اليوم — مكة المكرمة")
        // The expected times use method "egypt" and Asr factor 1, so these assertions pass only if
        // the screen computes with the same method and factor.
        val t = PrayerCalculator.calculate(today, 21.4225, 39.8262, CalculationMethods.byId("egypt"), 1, adjustments = emptyMap())
        val hm = DateTimeFormatter.ofPattern("HH:mm")
        // Imsak is expected 10 minutes before Fajr, matching imsakMinutes.
        node("الإمساك: ${t[Prayer.FAJR]!!.minusMinutes(10).format(hm)}").assertExists()
        node("الإفطار (المغرب): ${t[Prayer.MAGHRIB]!!.format(hm)}").assertExists()
        tap("سجّل صيام اليوم")
        waitFor("صيام اليوم مسجل ✓")
        // Today is stored as its ISO string, such as "2025-03-01".
        assertEquals(setOf(today.toString()), runBlocking { app.settings.current() }.fastingDays)
    }

    @Test fun trackerMarksPrayersShowsTheStreakAndHaydExcusesTheDay() {
        show { val s by app.settings.flow.collectAsState(AppSettings()); TrackerScreen(app, s) {} }
        waitFor("السلسلة: 0")
        // Marks the first five prayers on time, by index 0 to 4.
        repeat(5) { rule.onAllNodes(hasText("في وقتها"))[it].tap() }
        waitFor("السلسلة: 1 يوم")
        node("صلوات في وقتها: 5").assertExists()
        // One missed prayer breaks the streak and counts one to make up.
        rule.onAllNodes(hasText("فاتت"))[0].tap()
        waitFor("فائتة للقضاء: 1")
        node("السلسلة: 0 يوم").assertExists()

        // The screen has a single toggleable node. Switching it on must zero both counters, set
        // haydActive and mark all five of today's logs EXCUSED.
        rule.onNode(isToggleable()).tap()
        waitFor("صلوات في وقتها: 0 • فائتة للقضاء: 0")
        assertEquals(true, runBlocking { app.settings.current() }.haydActive)
        assertEquals(List(5) { "EXCUSED" }, runBlocking { app.db.dao().prayerLogOf(today.toString()) }.map { it.status })
    }

    @Test fun zakatAndFitrWithEmptyAndInvalidFields() {
        show { CalculatorsScreen {} }
        // An empty form must produce a message, not a result.
        tap("احسب الزكاة")
        node("أدخل مالًا أو مقدارًا واحدًا على الأقل").assertExists()
        type("المال النقدي", "10000")
        type("سعر غرام الذهب", "50")
        type("الغنم (رأس)", "130")
        type("الزروع والثمار (كغ)", "1000")
        tap("احسب الزكاة")
        node("زكاة المال: 250.00 (النصاب 4250.00)").assertExists()
        node("زكاة الغنم: 2 شاة").assertExists()
        node("زكاة الزروع: 100.00 كغ").assertExists()
        // A non-numeric amount must be reported as invalid, not read as zero.
        type("المال النقدي", "عشرة")
        tap("احسب الزكاة")
        node("قيمة غير صالحة").assertExists()

        type("عدد الأفراد", "4")
        type("قيمة الصاع عن الفرد", "2.5")
        tap("احسب زكاة الفطر")
        // The expected 10.00 equals 4 × 2.5.
        node("زكاة الفطر: 10.00").assertExists()
    }

    @Test fun inheritanceFidyaKaffarasIddaAqiqaAndWasiyya() {
        show { CalculatorsScreen {} }
        type("الزوجات", "1")
        type("الأبناء", "1")
        type("البنات", "1")
        tap("احسب الميراث")
        node("الزوجات (1): 1/8").assertExists()
        // Substring matches on the shares alone; 1/8 + 7/12 + 7/24 = 3/24 + 14/24 + 7/24, the
        // whole estate.
        node(": 7/12").assertExists()
        node(": 7/24").assertExists()

        type("أيام الفطر", "30")
        type("كلفة إطعام مسكين", "10")
        tap("احسب الفدية")
        // The expected 300.00 equals 30 days × 10.
        node("فدية 30 يومًا: 300.00").assertExists()
        tap("الجماع/الظهار")
        node("600.00").assertExists()
        tap("كفارة اليمين")
        node("100.00").assertExists()
        // A negative cost must be refused.
        type("كلفة إطعام مسكين", "-5")
        tap("كفارة اليمين")
        node("قيمة غير صالحة").assertExists()

        type("تاريخ البدء (سنة-شهر-يوم)", "2025-01-01")
        tap("احسب العدة")
        // The expected end date lies 130 days after 2025-01-01.
        node("تنتهي في 2025-05-11").assertExists()
        // Choosing this option must replace the date with the text shown instead.
        tap("حامل")
        tap("احسب العدة")
        node("حتى وضع الحمل").assertExists()

        tap("أنثى")
        tap("احسب العقيقة")
        node("العقيقة: 1 شاة").assertExists()

        type("التركة", "90000")
        type("مبلغ الوصية", "40000")
        tap("تحقق من الوصية")
        // A third of 90000 is 30000, and the 40000 bequest exceeds it by 10000.
        node("تتجاوز الثلث (30000.00) بـ 10000.00").assertExists()
    }
}
