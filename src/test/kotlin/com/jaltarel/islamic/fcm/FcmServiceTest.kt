/*
 * Runs the push-message service against the shared stub server: incoming data messages must become
 * notifications on the general channel, and a new token must reach the server. The stub is set up
 * once for the class and stopped after it, and each test waits for the app to finish starting
 * before it builds the service.
 */
package com.jaltarel.islamic.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.jaltarel.islamic.Stub
import com.jaltarel.islamic.app
import com.jaltarel.islamic.awaitStart
import com.jaltarel.islamic.waitFor
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {
    companion object {
        @JvmStatic @BeforeClass fun stub() { Stub.server }
        @JvmStatic @AfterClass fun stop() = Stub.stop()
    }

    /**
     * Each pair becomes a string extra in the Bundle that backs the message's data.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

    @Test
    fun pushMessagesBecomeNotificationsWithTheAppTitleAsFallback() {
        app.awaitStart()
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        service.onMessageReceived(message("title" to "درس الليلة", "body" to "بعد العشاء في المسجد"))
        // The id is the clock's millisecond: a message in the same millisecond replaces the first.
        Thread.sleep(5)
        service.onMessageReceived(message("body" to "تذكير"))

        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        val shown = posted.map { it.channelId to (it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT)) }
        // A message without a title falls back to the app's name; the comparison uses sets, so the
        // order of posting does not matter.
        assertEquals(setOf("general" to ("درس الليلة" to "بعد العشاء في المسجد"), "general" to ("خطاب الإسلامي" to "تذكير")), shown.toSet())
    }

    @Test
    fun aNewTokenIsRegisteredWithTheServer() {
        app.awaitStart()
        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("token-1")
        // Registration is asynchronous, so the test polls until the token shows up on the server.
        waitFor { "token-1" in Stub.server.tokens }
        assertEquals("token-1", Stub.server.tokens.last())
    }
}
