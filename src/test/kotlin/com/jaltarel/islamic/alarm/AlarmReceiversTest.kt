/*
 * Drives the alarm receivers and the adhan service under Robolectric. Each test saves settings,
 * clears or sets alarms and delivers an intent through the deliver helper. It then checks the
 * posted notifications, started services, spoken text, played media and the alarms left set. The
 * voice and daily receivers must leave exactly one alarm of their own action once the others are
 * cancelled. The stub server supplies content and audio for the whole class.
 */
package com.jaltarel.islamic.alarm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import com.jaltarel.islamic.R
import com.jaltarel.islamic.Stub
import com.jaltarel.islamic.alarmIntents
import com.jaltarel.islamic.app
import com.jaltarel.islamic.awaitStart
import com.jaltarel.islamic.cancelAlarms
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.PrayerAlertMode
import com.jaltarel.islamic.data.VoiceContentType
import com.jaltarel.islamic.deliver
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.save
import com.jaltarel.islamic.waitFor
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AlarmReceiversTest {
    companion object {
        @JvmStatic @BeforeClass fun stub() { Stub.server }
        @JvmStatic @AfterClass fun stop() = Stub.stop()
    }

    private val nm get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * A missing extra reads as the string "null" here, so an assertion fails instead of throwing.
     */
    private val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()

    /**
     * Start-up work is awaited so it cannot set alarms or write settings behind a test's back.
     */
    @Before fun start() = app.awaitStart()

    /** Saves [s], sets the prayer alarms from it and returns the intent of [prayer]'s adhan alarm. */
    private fun adhanAlarm(s: AppSettings, prayer: Prayer): Intent {
        app.save(s)
        AlarmScheduler.schedulePrayers(app, s)
        // schedulePrayers sets several alarms, so the one wanted is picked by its "prayer" and
        // "kind" extras; first throws if none matches.
        return alarmIntents().first { it.getStringExtra("prayer") == prayer.name && it.getStringExtra("kind") == "adhan" }
    }

    /**
     * Gives every prayer the same alert mode.
     */
    private fun allModes(mode: PrayerAlertMode) = Prayer.entries.associateWith { mode }

    @Test
    fun prayerAlarmInNotificationModePostsTheAdhanNotificationAndRearms() {
        val alarm = adhanAlarm(AppSettings(alertModes = allModes(PrayerAlertMode.NOTIFICATION)), Prayer.DHUHR)
        // The alarms adhanAlarm set are cancelled, so any ACTION_PRAYER alarm found later must
        // come from the receiver rearming.
        cancelAlarms()
        deliver(PrayerAlarmReceiver(), alarm)

        // The expected notification id is 1000 plus the prayer's ordinal.
        val n = shadowOf(nm).getNotification(1000 + Prayer.DHUHR.ordinal)
        assertEquals(NotificationChannels.ADHAN, n.channelId)
        assertEquals("حان وقت صلاة الظهر", n.title)
        // Notification mode must not start the adhan service.
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(alarmIntents().any { it.action == AlarmScheduler.ACTION_PRAYER })
    }

    @Test
    fun prayerAlarmInSilentModeShowsNothing() {
        val alarm = adhanAlarm(AppSettings(alertModes = allModes(PrayerAlertMode.NOTIFICATION)), Prayer.ASR)
        // The alarm was set under notification mode and silent is saved only afterwards. Showing
        // nothing proves the mode saved at delivery time is the one that counts.
        app.save(AppSettings(alertModes = allModes(PrayerAlertMode.SILENT)))
        deliver(PrayerAlarmReceiver(), alarm)

        assertTrue(shadowOf(nm).allNotifications.isEmpty())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun prayerAlarmInAdhanModeStartsAdhanServiceWhichPlaysTheChosenVoiceAndStops() {
        // Only the bundled voice is set here, so the default alert mode decides that the receiver
        // starts AdhanService.
        val alarm = adhanAlarm(AppSettings(adhanBundledId = "fajr"), Prayer.FAJR)
        deliver(PrayerAlarmReceiver(), alarm)
        val started = shadowOf(app).nextStartedService
        assertEquals(AdhanService::class.java.name, started.component!!.className)

        val played = mutableListOf<DataSource>()
        var player: ShadowMediaPlayer? = null
        // Each data source handed to a player is recorded and given a 300 ms length with no
        // preparation delay. The listener keeps the shadow of the created player.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(300, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // Builds the service from the intent the receiver started and runs onStartCommand with
        // flags 0 and start id 1.
        val service = Robolectric.buildService(AdhanService::class.java, started).create().startCommand(0, 1).get()
        val n = shadowOf(service).lastForegroundNotification
        assertEquals(NotificationChannels.ADHAN, n.channelId)
        assertEquals("حان وقت صلاة الفجر", n.title)

        // Runs the main looper, for up to 20 seconds, until the player has been given its source.
        waitFor { played.isNotEmpty() }
        val uri = Uri.parse("android.resource://${app.packageName}/${R.raw.adhan_fajr_malmo}")
        assertEquals(listOf(DataSource.toDataSource(app, uri)), played)
        assertEquals(AudioAttributes.USAGE_ALARM, player!!.audioAttributes.usage)
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        // One second passes the 300 ms length set above, so playback has completed and the service
        // must have stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theFajrVoiceSoundsOnlyAtFajrAndACustomVoiceUrlComesFirst() {
        val fajrChosen = AppSettings(adhanBundledId = "fajr")
        // With "fajr" chosen, the fajr voice serves only the Fajr prayer. Other prayers get
        // ALL[0]; a null prayer counts as Fajr. Another chosen id is kept even at Fajr.
        assertEquals(BundledAdhans.FAJR, AdhanPlayer.bundledFor(fajrChosen, Prayer.FAJR))
        assertEquals(BundledAdhans.ALL[0], AdhanPlayer.bundledFor(fajrChosen, Prayer.MAGHRIB))
        assertEquals(BundledAdhans.FAJR, AdhanPlayer.bundledFor(fajrChosen, null))
        assertEquals("madinah", AdhanPlayer.bundledFor(AppSettings(adhanBundledId = "madinah"), Prayer.FAJR).id)

        val played = mutableListOf<DataSource>()
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(300, 0) }
        // The custom voice URL is the stub's base with "/api/" replaced by "/media/adhan.mp3".
        val url = Stub.server.baseUrl.replace("/api/", "/media/adhan.mp3")
        AdhanPlayer.play(app, fajrChosen.copy(adhanVoiceUrl = url), Prayer.FAJR)
        AdhanPlayer.stop()
        // Exactly one source is played, and it is the custom URL, not the bundled fajr voice that
        // fajrChosen would give.
        assertEquals(listOf(DataSource.toDataSource(app, Uri.parse(url))), played)
    }

    @Test
    fun bootRearmsPrayerVoiceAndDailyAlarmsAndIgnoresOtherActions() {
        app.save(AppSettings(voiceEnabled = true, dailyContentEnabled = true))
        cancelAlarms()
        // A non-boot action must set no alarm; the boot action below must set all three kinds.
        deliver(BootReceiver(), Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(alarmIntents().isEmpty())

        deliver(BootReceiver(), Intent(Intent.ACTION_BOOT_COMPLETED))
        val actions = alarmIntents().map { it.action }.toSet()
        assertEquals(setOf(AlarmScheduler.ACTION_PRAYER, AlarmScheduler.ACTION_VOICE, AlarmScheduler.ACTION_DAILY), actions)
    }

    @Test
    fun voiceReminderPostsSpeaksCountsAndSetsTheNext() {
        // The day stamp is a past date with count 5, so the receiver must start a new day: stamp
        // today, count 1.
        val s = AppSettings(voiceEnabled = true, voiceContentType = VoiceContentType.ADHKAR,
            voiceQuietStartHour = 0, voiceQuietEndHour = 0, voiceDayStamp = "2000-01-01", voiceDayCount = 5)
        app.save(s)
        cancelAlarms()
        deliver(VoiceReminderReceiver(), Intent(AlarmScheduler.ACTION_VOICE))

        val n = shadowOf(nm).getNotification(3000)
        assertEquals(NotificationChannels.VOICE, n.channelId)
        assertEquals("تذكير", n.title)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow engine never initialises itself; the init callback is run by hand with
        // SUCCESS before the spoken text is read.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(n.text.startsWith(tts.lastSpokenText))
        val saved = runBlocking { app.settings.current() }
        assertEquals(LocalDate.now().toString(), saved.voiceDayStamp)
        assertEquals(1, saved.voiceDayCount)
        // Shown ids are stored as "d" plus the dhikr id; single needs exactly one adhkar row to
        // match.
        val dhikr = runBlocking { app.db.dao().allAdhkar() }.single { "d${it.id}" in saved.voiceShownIds }
        assertEquals(dhikr.text, tts.lastSpokenText)
        // Only the next voice alarm is left set.
        assertEquals(listOf(AlarmScheduler.ACTION_VOICE), alarmIntents().map { it.action })
    }

    @Test
    fun dailyContentPostsTheVerseOrHadithOfTheDayAndSetsTomorrow() {
        app.save(AppSettings(dailyContentEnabled = true))
        cancelAlarms()
        deliver(DailyContentReceiver(), Intent(AlarmScheduler.ACTION_DAILY))

        val n = shadowOf(nm).getNotification(2300)
        assertEquals(NotificationChannels.GENERAL, n.channelId)
        // The same daily content is fetched from the server to know the expected text.
        val daily = runBlocking { com.jaltarel.islamic.data.Api.fetchDaily() }
        // Mirrors the rule for which item is shown. On day 42 of the year the verse is expected;
        // on day 43, the hadith.
        if (LocalDate.now().dayOfYear % 2 == 0) {
            assertEquals("آية اليوم", n.title); assertTrue(n.text.startsWith(daily.verseText!!))
        } else {
            assertEquals("حديث اليوم", n.title); assertTrue(n.text.startsWith(daily.hadithText!!))
        }
        assertEquals(listOf(AlarmScheduler.ACTION_DAILY), alarmIntents().map { it.action })
    }

    @Test
    fun dailyContentFetchFailurePostsNothingButKeepsTheDailyAlarm() {
        app.save(AppSettings(dailyContentEnabled = true))
        cancelAlarms()
        // A base under "missing/" makes the fetch fail. The finally block restores the base so
        // later tests in the class reach the server.
        System.setProperty("jaltarel.api.base", Stub.server.baseUrl + "missing/")
        try {
            deliver(DailyContentReceiver(), Intent(AlarmScheduler.ACTION_DAILY))
        } finally {
            System.setProperty("jaltarel.api.base", Stub.server.baseUrl)
        }
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
        // The daily alarm is set again even though the fetch failed.
        assertEquals(listOf(AlarmScheduler.ACTION_DAILY), alarmIntents().map { it.action })
    }
}
