/*
 * Drives the prayer, location, readiness and voice settings screens inside a Robolectric activity.
 * Each test checks that a user action reaches the persisted settings and, where it changes timing,
 * the alarms held by the shadow AlarmManager. show() collects app.settings.flow, so the composable
 * redraws as saved values change. Saving and rescheduling finish later, so tests act through
 * click/type/slide and then poll with waitFor. Expected alarm times are recomputed with
 * PrayerCalculator from the saved settings, so a match shows the scheduler used the new values.
 * The DataStore is cleared before each test, and the activity is torn down and the main looper
 * drained after it.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.sendSnapshotChangesFromMainLooper
import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.R
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.PrayerAlertMode
import com.jaltarel.islamic.data.SavedCity
import com.jaltarel.islamic.data.VoiceContentType
import com.jaltarel.islamic.data.dataStore
import com.jaltarel.islamic.domain.CalculationMethods
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.domain.PrayerCalculator
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Stands in for the platform geocoder, which has no places on the test host: two cities, by name and by coordinates. */
@Implements(Geocoder::class)
class TwoCitiesGeocoder {
    /**
     * Returns only a city whose locality equals the name exactly, so at most one address comes
     * back and max is ignored. A name not in CITIES yields an empty list, which the not-found test
     * relies on.
     */
    @Implementation fun getFromLocationName(name: String, max: Int): List<Address> = listOfNotNull(CITIES.firstOrNull { it.locality == name })
    /**
     * Reverse lookup compares latitude alone, within 0.5 degrees, and ignores longitude and max.
     * For example, 21.4225 from the simulated GPS fix matches only the first city, because the
     * second lies about 3 degrees further north. A latitude of 31.7767 matches neither city.
     */
    @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> = CITIES.filter { abs(it.latitude - lat) < 0.5 }

    /**
     * Both lookups read this one list, so the coordinates the tests assert after a search or GPS
     * fix are exactly the ones built here.
     */
    companion object {
        val CITIES = listOf("مكة" to (21.4225 to 39.8262), "المدينة" to (24.4672 to 39.6111)).map { (name, at) ->
            Address(Locale("ar")).apply { locality = name; latitude = at.first; longitude = at.second }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp", shadows = [TwoCitiesGeocoder::class])
class SettingsScreensTest {
    /**
     * The empty rule launches nothing itself. Content is set on the Robolectric-built activity in
     * show(), and the rule only synchronizes and finds nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<JaltarelApp>()
    /**
     * Kept so tests can cancel pending alarms directly, while alarms (the shadow) is used to read
     * scheduledAlarms.
     */
    private val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val alarms = shadowOf(alarmManager)

    // The DataStore is one per process, so each test starts from an empty file.
    @Before fun clear() = runBlocking { app.dataStore.edit { it.clear() }; Unit }

    /**
     * The activity is only built here; show() creates and resumes it with setup(), and close()
     * takes it back down.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    /**
     * Held so close() can call dispose() on it after the screen is destroyed.
     */
    private val notifier = sendSnapshotChangesFromMainLooper()

    // Draining the main looper after closing the screen leaves no such work to the next test.
    @After fun close() { activity.pause().stop().destroy(); shadowOf(Looper.getMainLooper()).idle(); notifier.dispose() }

    private fun show(screen: @Composable (AppSettings) -> Unit) {
        activity.setup().get().setContent {
            // Starts from default AppSettings() until the DataStore emits, then hands each newly
            // saved value to the screen.
            val settings by app.settings.flow.collectAsState(initial = AppSettings())
            screen(settings)
        }
        compose.waitForIdle()
    }

    /**
     * Blocks on the stored settings, so each waitFor poll re-reads what was actually saved rather
     * than what the screen shows.
     */
    private fun settings() = runBlocking { app.settings.current() }
    // Idling runs what the click posted to the main looper (the permission launcher answers there).
    private fun click(text: String) { compose.onNodeWithText(text).performScrollTo().performClick(); compose.waitForIdle() }
    /**
     * Combining hasSetTextAction with the label text keeps a plain label or button with the same
     * words from being picked.
     */
    private fun type(field: String, text: String) = compose.onNode(hasSetTextAction() and hasText(field)).performScrollTo().performTextInput(text)
    /**
     * Picks the index-th node that exposes ProgressBarRangeInfo, in tree order, so 0 and 1 are the
     * first and second sliders on the screen. SetProgress receives the raw value, such as 10f.
     */
    private fun slide(index: Int, value: Float) = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))[index]
        .performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
    /**
     * Polls the condition until it holds and fails after 20 seconds.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000, condition)

    /** When tomorrow's alarm of [prayer] and [kind] fires (today's may have passed). */
    private fun alarmAt(prayer: Prayer, kind: String = "adhan"): Long? = alarms.scheduledAlarms.filter {
        // An alarm matches on action, prayer name and kind. maxOfOrNull keeps the latest trigger,
        // so when today's and tomorrow's alarms are both pending, tomorrow's is compared; with no
        // match the result is null.
        val intent = shadowOf(it.operation).savedIntent
        intent.action == AlarmScheduler.ACTION_PRAYER && intent.getStringExtra(AlarmScheduler.EXTRA_PRAYER) == prayer.name &&
            intent.getStringExtra(AlarmScheduler.EXTRA_KIND) == kind
    }.maxOfOrNull { it.triggerAtMs }

    /** Tomorrow's time of [prayer] for the saved settings: the alarm rescheduled after a change must match it. */
    private fun tomorrow(prayer: Prayer, minus: Int = 0): Long = settings().let { s ->
        PrayerCalculator.calculate(LocalDate.now().plusDays(1), s.lat, s.lng, CalculationMethods.byId(s.methodId), s.asrFactor, ZoneId.systemDefault(), s.adjustments)
            .getValue(prayer).minusMinutes(minus.toLong()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    /**
     * Returns the first pending voice alarm, or null when none is scheduled.
     */
    private fun voiceAlarm() = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == AlarmScheduler.ACTION_VOICE }

    @Test
    fun prayerSettingsSaveAndRescheduleTheAlarms() {
        show { PrayerSettingsScreen(app, it) {} }
        click(CalculationMethods.ISNA.nameAr)
        // The check passes only after both the method id is saved and the Fajr alarm has moved to
        // the time computed with that method.
        waitFor { settings().methodId == "isna" && alarmAt(Prayer.FAJR) == tomorrow(Prayer.FAJR) }
        click("الحنفي")
        waitFor { settings().asrFactor == 2 && alarmAt(Prayer.ASR) == tomorrow(Prayer.ASR) }
        // Assumes the "+" buttons appear in Prayer order, so the Isha button sits at Isha's
        // ordinal; one press sets its adjustment to 1 minute.
        compose.onAllNodesWithText("+")[Prayer.ISHA.ordinal].performScrollTo().performClick()
        waitFor { settings().adjustments[Prayer.ISHA] == 1 && alarmAt(Prayer.ISHA) == tomorrow(Prayer.ISHA) }
        slide(0, 10f)
        // The "pre" alarm must fire 10 minutes before tomorrow's Fajr.
        waitFor { settings().preReminderMinutes == 10 && alarmAt(Prayer.FAJR, "pre") == tomorrow(Prayer.FAJR, minus = 10) }
        slide(1, 15f)
        // minus = -15 makes tomorrow() add 15 minutes, since the iqama alarm follows Dhuhr.
        waitFor { settings().iqamaMinutes == 15 && alarmAt(Prayer.DHUHR, "iqama") == tomorrow(Prayer.DHUHR, minus = -15) }

        // Clearing every alarm first means an Asr alarm appearing again proves a reschedule ran
        // after the mode change. Only then is the absence of a Dhuhr alarm meaningful.
        alarms.scheduledAlarms.forEach { alarmManager.cancel(it.operation!!) }
        compose.onAllNodesWithText("صامت")[Prayer.DHUHR.ordinal].performScrollTo().performClick()
        waitFor { settings().alertModes[Prayer.DHUHR] == PrayerAlertMode.SILENT && alarmAt(Prayer.ASR) != null }
        assertNull("a silent prayer gets no alarm", alarmAt(Prayer.DHUHR))
    }

    @Test
    fun locationComesFromGpsCitySearchOrCoordinatesAndSavedCitiesSwitchBack() {
        // Granted before the screen is shown, so the GPS click below gets no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        show { LocationSettingsScreen(app, it) {} }
        // The fix carries the first city's coordinates, so the reverse lookup returns that city's
        // name.
        shadowOf(activity.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 21.4225; longitude = 39.8262; time = System.currentTimeMillis() })

        click("تحديد موقعي تلقائيًا (GPS)")
        waitFor { settings().let { it.cityName == "مكة" && it.lat == 21.4225 } && alarmAt(Prayer.FAJR) == tomorrow(Prayer.FAJR) }
        click("احفظ الموقع الحالي")
        // The saved list must hold exactly one entry, with the GPS coordinates.
        waitFor { settings().savedCities == listOf(SavedCity("مكة", 21.4225, 39.8262)) }

        // The text equals the second city's locality exactly, as getFromLocationName requires.
        type("اسم المدينة", "المدينة")
        click("ابحث واضبط")
        waitFor { settings().let { it.cityName == "المدينة" && it.lat == 24.4672 } && alarmAt(Prayer.FAJR) == tomorrow(Prayer.FAJR) }

        // Both latitudes in CITIES are more than 0.5 degrees from 31.7767, so the test expects the
        // screen's own name for a manual location.
        type("خط العرض", "31.7767"); type("خط الطول", "35.2345")
        click("اضبط")
        waitFor { settings().let { it.cityName == "موقع يدوي" && it.lat == 31.7767 && it.lng == 35.2345 } }

        // The saved-city entry, tapped, must restore its name and coordinates and reschedule Fajr.
        click("مكة")
        waitFor { settings().let { it.cityName == "مكة" && it.lat == 21.4225 } && alarmAt(Prayer.FAJR) == tomorrow(Prayer.FAJR) }
    }

    @Test
    fun cityNotFoundAndGpsWithoutPermissionSayWhy() {
        // No location permission is granted here, so the GPS click later leads to a permission
        // request.
        show { LocationSettingsScreen(app, it) {} }
        type("اسم المدينة", "أطلانتس")
        click("ابحث واضبط")
        compose.waitUntil(20_000) { compose.onAllNodesWithText("لم يتم العثور على المدينة").fetchSemanticsNodes().isNotEmpty() }
        click("تحديد موقعي تلقائيًا (GPS)")
        // The user answers the permission request with «no».
        val asked = shadowOf(activity.get()).lastRequestedPermission
        // Answers every requested permission with DENIED, sizing the result array to match the
        // request.
        activity.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        compose.waitUntil(20_000) { compose.onAllNodesWithText("لم يُسمح بالوصول إلى الموقع").fetchSemanticsNodes().isNotEmpty() }
        // A failed search and a refused GPS must both leave the default city untouched.
        assertEquals(AppSettings().cityName, settings().cityName)
    }

    @Test
    fun readinessReflectsPermissionsAndPlaysAndStopsTheAdhan() {
        // With the permission denied, the first check is expected to show its warning mark.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        show { ReadinessScreen {} }
        compose.onNodeWithText("⚠️ الإشعارات مسموحة").assertExists()
        // The first fix button must start the app notification settings screen.
        compose.onAllNodesWithText("إصلاح")[0].performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // After the permission is granted, rechecking must turn the same line to the success mark.
        click("إعادة الفحص")
        compose.onNodeWithText("✅ الإشعارات مسموحة").assertExists()

        var player: ShadowMediaPlayer? = null
        // Captures the shadow of whichever MediaPlayer the screen creates.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val adhan = Uri.parse("android.resource://${app.packageName}/${R.raw.adhan_beautiful}")
        // ShadowMediaPlayer needs MediaInfo registered for a data source before it can play it.
        // This entry gives the raw adhan resource a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, adhan), ShadowMediaPlayer.MediaInfo(60_000, 0))
        click("تشغيل الأذان الآن")
        compose.waitForIdle()
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        click("إيقاف")
        // END is the state a released player reaches, so the stop button must release the player,
        // not just pause it.
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
    }

    @Test
    fun voiceSettingsSaveAndRescheduleAndTurningOffCancels() {
        show { VoiceSettingsScreen(app, it) {} }
        click("تفعيل التنبيهات الدورية")
        // Turning the feature on must both save the flag and schedule a voice alarm.
        waitFor { settings().voiceEnabled && voiceAlarm() != null }
        slide(0, 30f)
        waitFor {
            // The expected time is computed from a later now() than the scheduler used, so the
            // test allows up to 60,000 ms of difference.
            val expected = AlarmScheduler.nextVoiceTime(settings(), LocalDateTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            settings().voiceIntervalMinutes == 30 && abs(voiceAlarm()!!.triggerAtMs - expected) < 60_000
        }
        click("أدعية"); waitFor { settings().voiceContentType == VoiceContentType.DUAS }
        click("قراءة التنبيه بالصوت"); waitFor { !settings().voiceSpeak }
        click("اهتزاز"); waitFor { !settings().voiceVibrate }
        click("بدء الصمت +"); waitFor { settings().voiceQuietStartHour == 0 }
        click("انتهاء الصمت +"); waitFor { settings().voiceQuietEndHour == 7 }
        slide(1, 5f); waitFor { settings().voiceMaxPerDay == 5 }
        // The same switch turns the feature off again, and the pending voice alarm must be
        // cancelled.
        click("تفعيل التنبيهات الدورية")
        waitFor { !settings().voiceEnabled && voiceAlarm() == null }
    }
}
