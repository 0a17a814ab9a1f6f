/*
 * Creates the app's four notification channels, each with its own importance and sound, and
 * exposes their ids to the receivers that build notifications. ensure is called before anything is
 * posted. The platform allows re-creating an existing channel id, but the sound and importance set
 * at first creation are not changed by later calls.
 */
package com.jaltarel.islamic.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import com.jaltarel.islamic.R

/**
 * Channels: adhan (alarm audio), reminders, voice reminders, general.
 */
object NotificationChannels {
    const val ADHAN = "adhan"
    const val REMINDER = "reminder"
    const val VOICE = "voice_reminder"
    const val GENERAL = "general"

    fun ensure(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Adhan audio embedded as a raw resource.
        val adhanSound = Uri.parse("android.resource://${context.packageName}/${R.raw.adhan_beautiful}")
        NotificationChannel(ADHAN, "الأذان", NotificationManager.IMPORTANCE_HIGH).apply {
            description = "تنبيهات أوقات الصلاة والأذان"
            // USAGE_ALARM plays the adhan on the alarm stream, so it follows alarm volume rather
            // than notification volume.
            setSound(adhanSound, AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
            enableVibration(true)
            nm.createNotificationChannel(this)
        }
        NotificationChannel(REMINDER, "تذكيرات الصلاة", NotificationManager.IMPORTANCE_HIGH).apply {
            description = "تذكير قبل الصلاة والإقامة"
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null)
            enableVibration(true)
            nm.createNotificationChannel(this)
        }
        // With no setSound call, this channel keeps the platform's default sound for its
        // importance.
        NotificationChannel(VOICE, "تذكيرات صوتية", NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "أذكار وأدعية وصلوات على النبي ﷺ مجدولة"
            enableVibration(true)
            nm.createNotificationChannel(this)
        }
        // Takes every platform default. The daily content notification is posted on this channel.
        NotificationChannel(GENERAL, "إشعارات عامة", NotificationManager.IMPORTANCE_DEFAULT).apply {
            nm.createNotificationChannel(this)
        }
    }
}
