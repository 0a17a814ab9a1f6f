/*
 * Turns a fired prayer alarm into the alert the user chose. The intent names a prayer and a kind,
 * and the stored alert mode for that prayer decides whether anything appears. It also decides
 * whether AdhanService plays the full adhan or a plain notification is posted. Work runs on an IO
 * coroutine under goAsync, and after the alert the upcoming prayer alarms are scheduled again from
 * the same settings snapshot.
 */
package com.jaltarel.islamic.alarm

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.jaltarel.islamic.R
import com.jaltarel.islamic.data.PrayerAlertMode
import com.jaltarel.islamic.data.SettingsRepository
import com.jaltarel.islamic.domain.Prayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles a prayer alarm firing. Kinds: adhan/iqama/pre/suhoor.
 * Shows the notification per the alert-mode policy; ADHAN mode starts
 * AdhanService.
 */
class PrayerAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val prayerName = intent.getStringExtra(AlarmScheduler.EXTRA_PRAYER) ?: return
        // Any kind not matched in the when below, including this default, falls into the else
        // branch that handles the adhan itself.
        val kind = intent.getStringExtra(AlarmScheduler.EXTRA_KIND) ?: "adhan"
        // A name that is not a Prayer constant makes valueOf throw. runCatching turns that into
        // null, and the alarm is dropped.
        val prayer = runCatching { Prayer.valueOf(prayerName) }.getOrNull() ?: return
        NotificationChannels.ensure(context)
        val result = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val settings = SettingsRepository(context).current()
                // A prayer with no stored mode is treated as ADHAN.
                val mode = settings.alertModes[prayer] ?: PrayerAlertMode.ADHAN
                // SILENT suppresses every kind for this prayer, suhoor and reminders included.
                if (mode == PrayerAlertMode.SILENT) return@launch
                val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Notification ids are offset by prayer ordinal: 1000 for adhan, 2000 for pre,
                // 2100 for iqama. For example, ordinal 3 gives 1003, 2003 and 2103, so each prayer
                // and kind replaces only its own earlier alert.
                when (kind) {
                    "suhoor" -> {
                        val n = NotificationCompat.Builder(context, NotificationChannels.REMINDER)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle("وقت السحور")
                            .setContentText("قبل الفجر بـ ${settings.suhoorReminderMinutes} دقيقة — تسحّروا فإن في السحور بركة")
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(openAppIntent(context, 2200))
                            .setAutoCancel(true).build()
                        // Suhoor uses the single id 2200, so a later suhoor alert replaces an
                        // earlier one.
                        nm.notify(2200, n); vibrate(context)
                    }
                    "pre" -> {
                        val n = NotificationCompat.Builder(context, NotificationChannels.REMINDER)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle("اقترب وقت صلاة ${prayer.ar}")
                            .setContentText("بعد ${settings.preReminderMinutes} دقيقة — استعد للصلاة")
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(openAppIntent(context, 2000 + prayer.ordinal))
                            .setAutoCancel(true).build()
                        // Among the four branches, only the pre-reminder posts without vibrating.
                        nm.notify(2000 + prayer.ordinal, n)
                    }
                    "iqama" -> {
                        val n = NotificationCompat.Builder(context, NotificationChannels.REMINDER)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle("إقامة صلاة ${prayer.ar}")
                            .setContentText("حان وقت إقامة الصلاة")
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(openAppIntent(context, 2100 + prayer.ordinal))
                            .setAutoCancel(true).build()
                        nm.notify(2100 + prayer.ordinal, n)
                        vibrate(context)
                    }
                    else -> {
                        // Vibration happens before the mode check, so both the service path and
                        // the plain-notification path get it.
                        vibrate(context)
                        // Sunrise never starts the adhan service; it gets a plain notification
                        if (mode == PrayerAlertMode.ADHAN && prayer != Prayer.SUNRISE) {
                            // On this path the service handles the alert, and no notification is
                            // posted from here.
                            AdhanService.start(context, prayer)
                        } else {
                            // Reached by Sunrise under any non-silent mode, and by every other
                            // prayer whose mode is neither ADHAN nor SILENT.
                            val title = if (prayer == Prayer.SUNRISE) "وقت الشروق" else "حان وقت صلاة ${prayer.ar}"
                            val body = if (prayer == Prayer.SUNRISE) "انتهى وقت الفجر" else "الله أكبر — حان وقت الصلاة"
                            // Because it is posted on the ADHAN channel, this notification plays
                            // the channel's embedded adhan sound even though AdhanService is not
                            // started.
                            val n = NotificationCompat.Builder(context, NotificationChannels.ADHAN)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(title).setContentText(body)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setCategory(NotificationCompat.CATEGORY_ALARM)
                                .setContentIntent(openAppIntent(context, 1000 + prayer.ordinal))
                                .setAutoCancel(true).build()
                            nm.notify(1000 + prayer.ordinal, n)
                        }
                    }
                }
                // Re-arm the upcoming prayer alarms.
                AlarmScheduler.schedulePrayers(context, settings)
            } finally {
                // Runs on every path, including the SILENT early return, to release the broadcast
                // held by goAsync.
                result.finish()
            }
        }
    }
}
