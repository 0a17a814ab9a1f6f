/*
 * Posts one notification a day carrying either a verse or a hadith fetched through Api, in
 * response to the daily alarm broadcast. The receiver makes sure the channels exist, then moves
 * the work onto an IO coroutine through goAsync. There it reads settings, re-arms the next daily
 * alarm and only then fetches and posts the content.
 */
package com.jaltarel.islamic.alarm

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.jaltarel.islamic.R
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.SettingsRepository
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DailyContentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action != AlarmScheduler.ACTION_DAILY) return
        NotificationChannels.ensure(context)
        // goAsync keeps the broadcast alive after onReceive returns, so the finally block must
        // call finish on every path, including the early returns.
        val result = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val settings = SettingsRepository(context).current()
                if (!settings.dailyContentEnabled) return@launch
                // The next day is set first, so a failed fetch does not end the daily chain.
                AlarmScheduler.scheduleDailyContent(context, settings)
                // A thrown fetch error becomes null instead of escaping, and null content later
                // ends the run with no notification.
                val content = runCatching { Api.fetchDaily() }.getOrNull()
                // Alternate verse / hadith by day parity
                val doy = LocalDate.now().dayOfYear
                // Example: on day 40 with a verse present the verse is used, and on day 41 the
                // hadith is used. If hadithText is null, the verse branch runs on either day.
                val useVerse = content?.verseText != null && doy % 2 == 0
                val title: String
                val text: String
                if (useVerse || content?.hadithText == null) {
                    title = "آية اليوم"
                    // If verseText is also null, return@launch exits without posting. A missing
                    // reference leaves an empty second line.
                    text = (content?.verseText ?: return@launch) + "\n" + (content?.verseRef ?: "")
                } else {
                    title = "حديث اليوم"
                    text = content.hadithText + "\n" + (content.hadithRef ?: "")
                }
                // The fixed id 2300 is used for both notify and the content intent, so each day's
                // notification replaces the previous one instead of stacking.
                val notif = NotificationCompat.Builder(context, NotificationChannels.GENERAL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(text.lineSequence().firstOrNull() ?: text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(openAppIntent(context, 2300))
                    .setAutoCancel(true)
                    .build()
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .notify(2300, notif)
            } finally {
                result.finish()
            }
        }
    }
}
