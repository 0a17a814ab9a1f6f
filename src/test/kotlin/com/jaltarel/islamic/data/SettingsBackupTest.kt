/*
 * Round-trips settings and the prayer log through SettingsBackup on the real DataStore and Room
 * database. The first test stores data, exports it, resets both stores, then parses and restores
 * the export. The second test builds backup JSON by hand to check per-field fallback and the cases
 * where parse gives null for the whole file.
 */
package com.jaltarel.islamic.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.domain.Prayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsBackupTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun exportOfStoredSettingsAndLogParsesBackAndRestores() = runBlocking {
        // As ui/ExportBackup and ui/ImportSettingsFromUri do it, on the real store and database.
        ctx.dataStore.edit { it.clear() }
        val settings = SettingsRepository(ctx)
        val db = AppDatabase.create(ctx)
        val log = listOf(PrayerLogEntry("2025-01-01", "FAJR", "ON_TIME"), PrayerLogEntry("2025-01-02", "ASR", "MISSED"))
        // The backup carries the fields up to radioFavorites; the later ones are not in it.
        val exported = changedSettings.copy(adhanBundledId = "beautiful", mushafPage = 1, tajweedOn = true,
            hajjDoneSteps = emptySet(), dailyContentEnabled = false, dailyContentHour = 7, kidsStars = 0,
            libraryFontSize = 19f, babyFavorites = emptySet(), talaqqiRole = "student",
            voiceShownIds = emptySet(), voiceDayStamp = "", voiceDayCount = 0)
        // The lambda ignores the current value, so the store is overwritten with exactly this
        // value.
        settings.update { exported }
        db.dao().insertPrayerLogs(log)
        val json = SettingsBackup.export(settings.current(), db.dao().allPrayerLog())

        settings.update { AppSettings() }
        // Room rejects clearAllTables on the main thread, and runBlocking here runs on the test
        // thread, so the call moves to IO.
        withContext(Dispatchers.IO) { db.clearAllTables() }
        // The !! turns a null parse into a test failure at this point.
        val parsed = SettingsBackup.parse(json)!!
        settings.update { parsed.settings }
        db.dao().insertPrayerLogs(parsed.prayerLog)
        assertEquals(exported, settings.current())
        // allPrayerLog sorts by date, which matches the order of the list as written.
        assertEquals(log, db.dao().allPrayerLog())
        db.close()
    }

    @Test
    fun parseFallsBackPerFieldAndRejectsBadFiles() {
        // Only asrFactor and the FAJR alert mode are valid here; the string lat, the "system"
        // darkMode, the unknown voice type, the unknown ISHA mode and khatmaJuz given as a string
        // all leave the defaults, as the expected value shows.
        val settings = JSONObject()
            .put("lat", "north").put("asrFactor", 2).put("darkMode", "system").put("voiceContentType", "RECITATION")
            .put("alertModes", JSONObject().put("FAJR", "SILENT").put("ISHA", "LOUD")).put("khatmaJuz", "1,2")
        // The second entry has an empty date and no status, so it is dropped and only the Fajr
        // entry survives.
        val log = org.json.JSONArray().put(JSONObject().put("date", "2025-01-01").put("prayer", "FAJR").put("status", "LATE"))
            .put(JSONObject().put("date", "").put("prayer", "ASR"))
        val root = JSONObject().put("format", SettingsBackup.FORMAT).put("version", 1).put("settings", settings).put("prayerLog", log)
        val p = SettingsBackup.parse(root.toString())!!
        assertEquals(AppSettings(asrFactor = 2, alertModes = AppSettings().alertModes + (Prayer.FAJR to PrayerAlertMode.SILENT)), p.settings)
        assertEquals(listOf(PrayerLogEntry("2025-01-01", "FAJR", "LATE")), p.prayerLog)

        // Unlike the bad log object above, each of these makes the whole parse give null: text
        // that is not JSON, a foreign format tag, no settings object, and a log item that is not
        // an object.
        assertNull(SettingsBackup.parse("this is not json"))
        assertNull(SettingsBackup.parse(JSONObject(root.toString()).put("format", "other-app").toString()))
        assertNull(SettingsBackup.parse(JSONObject(root.toString()).apply { remove("settings") }.toString()))
        assertNull(SettingsBackup.parse(JSONObject(root.toString()).put("prayerLog", org.json.JSONArray().put(5)).toString()))
    }
}
