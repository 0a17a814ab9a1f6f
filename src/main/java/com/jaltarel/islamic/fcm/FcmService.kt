/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is sent to the backend through
 * Api. Each incoming message becomes a local notification that opens MainActivity when tapped.
 */
package com.jaltarel.islamic.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jaltarel.islamic.MainActivity
import com.jaltarel.islamic.R
import com.jaltarel.islamic.alarm.NotificationChannels
import com.jaltarel.islamic.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FcmService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // Registration runs on the IO dispatcher in a new scope, so the callback returns without
        // waiting for the network call.
        CoroutineScope(Dispatchers.IO).launch {
            Api.registerFcmToken(token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Channels are created first because the builder below posts to the GENERAL channel.
        NotificationChannels.ensure(this)
        // Prefers the notification payload, then the data map, then a fixed Arabic app title. The
        // body falls back to an empty string the same way.
        val title = message.notification?.title
            ?: message.data["title"]
            ?: "خطاب الإسلامي"
        val body = message.notification?.body
            ?: message.data["body"]
            ?: ""
        val openIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // The fixed request code 4000 with FLAG_UPDATE_CURRENT makes every message reuse one
        // PendingIntent.
        val pending = PendingIntent.getActivity(
            this, 4000, openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification: Notification = NotificationCompat.Builder(this, NotificationChannels.GENERAL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The id is the clock modulo 100000, so ids range from 0 to 99999. Successive messages
        // usually get separate notifications instead of replacing one another.
        nm.notify((System.currentTimeMillis() % 100000).toInt(), notification)
    }
}
