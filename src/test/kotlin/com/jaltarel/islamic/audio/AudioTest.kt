/*
 * Tests surah audio downloads and the playback service against the stub server. A download fetches
 * each ayah of surah 1 into its own file and saves a record. Deleting removes both. A failed ayah
 * leaves no record and an empty surah directory. The playback service hands out an ExoPlayer
 * session until it is destroyed.
 */
package com.jaltarel.islamic.audio

import android.content.Intent
import android.os.Process
import androidx.media.MediaSessionManager
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import com.jaltarel.islamic.Stub
import com.jaltarel.islamic.app
import com.jaltarel.islamic.awaitStart
import com.jaltarel.islamic.data.Api
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    companion object {
        @JvmStatic @BeforeClass fun stub() { Stub.server }
        @JvmStatic @AfterClass fun stop() = Stub.stop()
    }

    @Test
    fun downloadsASurahFromTheServerThenDeletesIt() = runBlocking {
        app.awaitStart()
        val db = app.db
        val reciter = Api.fetchReciters().first()
        val ayahs = Api.fetchAyahs(1)
        val progress = mutableListOf<Int>()
        // The callback gets the count done after each ayah, so for n ayahs progress reads 1..n.
        // The returned total must equal the summed file sizes.
        val total = AudioDownloads.downloadSurah(app, db, reciter, 1, "الفاتحة", ayahs) { done, _ -> progress += done }

        val files = ayahs.map { AudioDownloads.ayahFile(app, reciter.identifier, 1, it.globalNumber) }
        assertTrue(files.all { it.length() > 0 })
        assertEquals(files.sumOf { it.length() }, total)
        assertEquals((1..ayahs.size).toList(), progress)
        val record = db.dao().downloadOf(reciter.identifier, 1)!!
        assertEquals(total, record.sizeBytes)
        assertEquals(ayahs.size, record.ayahCount)
        assertTrue(AudioDownloads.isDownloaded(db, reciter.identifier, 1))

        AudioDownloads.deleteSurah(app, db, reciter.identifier, 1)
        assertFalse(AudioDownloads.surahDir(app, reciter.identifier, 1).exists())
        assertFalse(AudioDownloads.isDownloaded(db, reciter.identifier, 1))
    }

    @Test
    fun aFailedAyahLeavesNoRecordAndNoPartialFile() = runBlocking {
        app.awaitStart()
        // The ayah template keeps its {globalAyah} placeholder but points under "missing/", so
        // every ayah request fails.
        val reciter = Api.fetchReciters().first().let { it.copy(ayahAudioTemplate = Stub.server.baseUrl + "missing/{globalAyah}.mp3") }
        val ayahs = Api.fetchAyahs(1)
        val failure = runCatching { AudioDownloads.downloadSurah(app, app.db, reciter, 1, "الفاتحة", ayahs) { _, _ -> } }
        assertTrue(failure.isFailure)
        assertNull(app.db.dao().downloadOf(reciter.identifier, 1))
        // The surah directory must still exist, since listFiles()!! throws otherwise, but hold no
        // file.
        assertTrue(AudioDownloads.surahDir(app, reciter.identifier, 1).listFiles()!!.isEmpty())
    }

    @Test
    fun playbackServiceCreatesItsSessionWithAPlayer() {
        val controller = Robolectric.buildService(PlaybackService::class.java, Intent()).create()
        // A test-only controller for the app's own package, pid and uid.
        val info = MediaSession.ControllerInfo.createTestOnlyControllerInfo(
            MediaSessionManager.RemoteUserInfo(app.packageName, Process.myPid(), Process.myUid()), 0, 0, false, android.os.Bundle())
        val session = controller.get().onGetSession(info)
        assertNotNull(session)
        assertTrue(session!!.player is ExoPlayer)
        controller.destroy()
        // After destroy the service gives no session.
        assertNull(controller.get().onGetSession(info))
    }
}
