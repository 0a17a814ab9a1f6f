/*
 * Checks, under Robolectric and against the shared stub server, that UpdateChecker.check returns
 * an update for versionCode 107 and null for 106, and that downloadAndInstall queues one
 * DownloadManager request and opens the package installer once that download is reported complete.
 * The server is set up once before the first test and stopped after the last.
 */
package com.jaltarel.islamic.update

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.jaltarel.islamic.Stub
import com.jaltarel.islamic.app
import com.jaltarel.islamic.awaitStart
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    companion object {
        /**
         * Only reads Stub.server, so it is set up before any test runs.
         */
        @JvmStatic @BeforeClass fun stub() { Stub.server }
        @JvmStatic @AfterClass fun stop() = Stub.stop()
    }

    /**
     * A getter re-reads the live table each time, so put() changes what the server returns on the
     * next check().
     */
    private val latest get() = Stub.server.db.getJSONObject("latest_version")

    @Test
    fun offersOnlyAVersionNewerThanTheInstalledOne() {
        val code = latest.getInt("versionCode")
        try {
            latest.put("versionCode", 107)
            val update = runBlocking { UpdateChecker.check() }!!
            assertEquals(107, update.versionCode)
            assertEquals(latest.getString("versionName"), update.versionName)
            // The server swaps "{server}" for its origin, which is baseUrl without its "/api/"
            // suffix; the expected value repeats that swap.
            assertEquals(latest.getString("downloadUrl").replace("{server}", Stub.server.baseUrl.removeSuffix("/api/")), update.downloadUrl)
            latest.put("versionCode", 106)
            assertNull(runBlocking { UpdateChecker.check() })
        } finally {
            // Restores the data file's code so other tests see the table unchanged.
            latest.put("versionCode", code)
        }
    }

    @Test
    fun downloadsTheApkAndOpensTheInstallerWhenDone() {
        app.awaitStart()
        val update = AppUpdate(107, "3.2", Stub.server.baseUrl + "x.apk", "", false)
        UpdateChecker.downloadAndInstall(app, update)

        val dm = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, dm.requestCount)
        // The request id is not returned, so this scans ids 0 to 9 for the one request queued.
        val id = (0L..9L).first { dm.getRequest(it) != null }
        val request = shadowOf(dm.getRequest(id))
        assertEquals(update.downloadUrl, request.uri.toString())
        assertEquals("example-islamic-3.2.apk", request.destination.lastPathSegment)

        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Runs the pending broadcast on the main looper before looking for the started activity.
        shadowOf(Looper.getMainLooper()).idle()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.jaltarel.islamic.fileprovider/downloads/example-islamic-3.2.apk", install.data.toString())
    }
}
