/*
 * Checks a cold start against the local stub server: a fresh onCreate must create the four
 * notification channels, set the prayer, voice and daily alarms, and fill every content table from
 * the server's data. The companion starts the server before the class and stops it after.
 */
package com.jaltarel.islamic

import android.app.NotificationManager
import android.content.Context
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.data.AppSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JaltarelAppTest {
    companion object {
        @JvmStatic @BeforeClass fun stub() { Stub.server }
        @JvmStatic @AfterClass fun stop() = Stub.stop()
    }

    @Test
    fun coldStartCreatesChannelsSchedulesAlarmsAndFillsTheCacheFromTheServer() {
        // The first onCreate's work is awaited so it cannot overwrite the settings or alarms set
        // up next.
        app.awaitStart()
        app.save(AppSettings(voiceEnabled = true, dailyContentEnabled = true))
        // Cleared so the action checks below see only the alarms the second onCreate sets.
        cancelAlarms()
        app.onCreate()
        app.awaitStart()

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(setOf("adhan", "reminder", "voice_reminder", "general"), nm.notificationChannels.map { it.id }.toSet())
        val actions = alarmIntents().map { it.action }
        assertTrue(AlarmScheduler.ACTION_PRAYER in actions)
        assertTrue(AlarmScheduler.ACTION_VOICE in actions)
        assertTrue(AlarmScheduler.ACTION_DAILY in actions)
        val dao = app.db.dao()
        val db = Stub.server.db
        // Each cached table is compared by row count with the matching array in the server's data
        // file.
        runBlocking {
            assertEquals(db.getJSONArray("surahs").length(), dao.surahs().size)
            assertEquals(db.getJSONArray("adhkar").length(), dao.allAdhkar().size)
            assertEquals(db.getJSONArray("duas").length(), dao.allDuas().size)
            assertEquals(db.getJSONArray("names").length(), dao.names().size)
            assertEquals(db.getJSONArray("reciters").length(), dao.reciters().size)
            assertEquals(db.getJSONArray("radio").length(), dao.radios().size)
        }
    }
}
