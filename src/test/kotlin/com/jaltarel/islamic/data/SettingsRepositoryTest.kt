/*
 * Checks SettingsRepository against the process-wide DataStore. Raw values are written under the
 * repository's own key names to show that missing or malformed keys read back as defaults, and
 * changedSettings, which SettingsBackupTest also uses, goes through a full write and read. The
 * last test runs two updates that overlap in time to show that neither loses the other's field.
 * Each test clears the store first, because the DataStore outlives a single test.
 */
package com.jaltarel.islamic.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.domain.Prayer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every field away from its default, so a key that is not written or read back shows. */
internal val changedSettings = AppSettings(
    lat = 21.42, lng = 39.83, cityName = "مكة", methodId = "umm_al_qura", asrFactor = 2,
    adjustments = mapOf(Prayer.FAJR to 2, Prayer.ISHA to -3),
    alertModes = Prayer.entries.associateWith { PrayerAlertMode.SILENT } + (Prayer.DHUHR to PrayerAlertMode.NOTIFICATION),
    preReminderMinutes = 10, iqamaMinutes = 15, darkMode = false, quranFontSize = 30f, lastSurah = 18, lastAyah = 10,
    savedCities = listOf(SavedCity("المدينة", 24.47, 39.61)),
    voiceEnabled = true, voiceIntervalMinutes = 30, voiceContentType = VoiceContentType.DUAS, voiceSpeak = false,
    voiceVibrate = false, voiceQuietStartHour = 22, voiceQuietEndHour = 5, voiceMaxPerDay = 4,
    voiceShownIds = setOf("d1", "a2"), voiceDayStamp = "2025-03-01", voiceDayCount = 2,
    language = "en", fontScale = 1.2f, adhanVoiceUrl = "http://a/x.mp3", adhanVoiceName = "x", reciterId = "ar.alafasy",
    tafsirEdition = "ar.jalalayn", playbackSpeed = 1.5f, haydActive = true, ramadanManual = true,
    suhoorReminderMinutes = 45, imsakMinutes = 15, fastingDays = setOf("2025-03-02"), khatmaJuz = setOf(1, 30),
    radioFavorites = setOf(7), adhanBundledId = "madinah", mushafPage = 50, tajweedOn = false,
    hajjDoneSteps = setOf("ihram"), dailyContentEnabled = true, dailyContentHour = 9, kidsStars = 3,
    libraryFontSize = 22f, babyFavorites = setOf("مريم"), talaqqiRole = "teacher",
)

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    // JUnit builds a new instance per test, so each test gets its own repository over the same
    // shared store.
    private val repo = SettingsRepository(ctx)

    // The DataStore is one per process, so each test starts from an empty file.
    @Before fun clear() = runBlocking { ctx.dataStore.edit { it.clear() }; Unit }

    @Test
    fun missingKeysFallBackAndUnknownValuesReadAsDefaults() = runBlocking {
        // An empty store reads as exactly AppSettings().
        assertEquals(AppSettings(), repo.current())
        // These keys bypass the repository, so the values can be malformed in ways update() would
        // never write.
        ctx.dataStore.edit {
            it[stringPreferencesKey("voice_type")] = "RECITATION"
            it[intPreferencesKey("asr")] = 2
            it[stringPreferencesKey("alert_modes")] = """{"FAJR":"SILENT","ISHA":"LOUD"}"""
            // One bad value empties the whole adjustments map, whereas in alert_modes only the bad
            // ISHA entry falls back and FAJR is kept.
            it[stringPreferencesKey("adjustments")] = """{"FAJR":"x"}"""
            it[stringPreferencesKey("cities")] = "not json"
            // Split on commas and trimmed, with non-numbers dropped: "3, x,7" gives {3, 7}.
            it[stringPreferencesKey("khatma_juz")] = "3, x,7"
        }
        val s = repo.current()
        // An enum name the repository does not know reads as MIXED.
        assertEquals(VoiceContentType.MIXED, s.voiceContentType)
        assertEquals(2, s.asrFactor)
        assertEquals(AppSettings().alertModes + (Prayer.FAJR to PrayerAlertMode.SILENT), s.alertModes)
        assertEquals(emptyMap<Prayer, Int>(), s.adjustments)
        assertEquals(emptyList<SavedCity>(), s.savedCities)
        assertEquals(setOf(3, 7), s.khatmaJuz)
    }

    @Test
    fun updateWritesEveryFieldAndTheFlowReadsItBack() = runBlocking {
        repo.update { changedSettings }
        // The flow is read here and current() below, so both read paths see every written key.
        assertEquals(changedSettings, repo.flow.first())
        // The lambda receives the stored value: kidsStars goes from 3 to 4, and darkMode null must
        // survive a write and a read.
        repo.update { it.copy(darkMode = null, kidsStars = it.kidsStars + 1, voiceShownIds = emptySet()) }
        assertEquals(changedSettings.copy(darkMode = null, kidsStars = 4, voiceShownIds = emptySet()), repo.current())
    }

    // A second update that starts while the first holds its snapshot keeps both changes.
    @Test
    fun concurrentUpdatesKeepEachOthersFields() = runBlocking {
        // Counted down once the first update's transform is running, so the second update is known
        // to start during it.
        val firstRead = CountDownLatch(1)
        // The first transform waits up to one second on this. If the store serialises transforms,
        // the second cannot run yet; the wait times out and the first commits, so the test does
        // not hang.
        val secondRan = CountDownLatch(1)
        val first = launch(Dispatchers.IO) { repo.update { firstRead.countDown(); secondRan.await(1, TimeUnit.SECONDS); it.copy(kidsStars = 5) } }
        firstRead.await()
        // A separate repository instance over the same DataStore, so the merge cannot depend on
        // state held in one repository object.
        val second = launch(Dispatchers.IO) { SettingsRepository(ctx).update { secondRan.countDown(); it.copy(lastSurah = 9) } }
        joinAll(first, second)
        // 5 from the first update and 9 from the second must both be present; if either transform
        // had started from an old snapshot, its write would drop the other's field.
        assertEquals(5 to 9, repo.current().let { it.kidsStars to it.lastSurah })
    }
}
