/*
 * Handles each reminder alarm on an IO coroutine kept alive by goAsync. Settings are loaded and
 * the per-day counter reset. Under the daily cap and outside quiet hours, an adhkar/dua pool is
 * built from the database, an unshown item is posted, and it is optionally vibrated or spoken.
 * Settings are then saved and the next alarm is scheduled from them.
 */
package com.jaltarel.islamic.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.jaltarel.islamic.R
import com.jaltarel.islamic.data.AppDatabase
import com.jaltarel.islamic.data.SettingsRepository
import com.jaltarel.islamic.data.VoiceContentType
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posts one random adhkar/dua reminder titled "تذكير", optionally
 * speaks it / vibrates, then schedules the next reminder.
 */
class VoiceReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NotificationChannels.ensure(context)
        // goAsync lets the coroutine outlive onReceive; the finally block at the end calls finish
        // on every path, including the early return.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val repo = SettingsRepository(context)
                var settings = repo.current()
                // Returning here skips both saving settings and scheduling, so no further reminder
                // is set up while the feature is off.
                if (!settings.voiceEnabled) return@launch

                // Reset the daily counter on a new day.
                val today = LocalDate.now().toString()
                if (settings.voiceDayStamp != today) {
                    // The reset lives only in memory until the update below, which runs even when
                    // no reminder is posted.
                    settings = settings.copy(voiceDayStamp = today, voiceDayCount = 0)
                }

                // limits + quiet hours
                val hour = LocalTime.now().hour
                val capReached = settings.voiceDayCount >= settings.voiceMaxPerDay
                if (!capReached && !AlarmScheduler.isQuietHour(hour, settings)) {
                    val dao = AppDatabase.create(context).dao()
                    // Keys are prefixed d for adhkar and u for duas so ids from the two tables
                    // stay distinct in voiceShownIds.
                    val pool = mutableListOf<Triple<String, String, String>>() // key, text, source
                    when (settings.voiceContentType) {
                        VoiceContentType.ADHKAR ->
                            dao.allAdhkar().forEach { pool.add(Triple("d${it.id}", it.text, it.sourceRef)) }
                        VoiceContentType.DUAS ->
                            dao.allDuas().forEach { pool.add(Triple("u${it.id}", it.text, it.source)) }
                        VoiceContentType.SALAWAT ->
                            dao.allDuas()
                                .filter { it.title.contains("صلاة") || it.text.contains("صلى الله") || it.text.contains("ﷺ") }
                                .forEach { pool.add(Triple("u${it.id}", it.text, it.source)) }
                        VoiceContentType.MIXED -> {
                            dao.allAdhkar().forEach { pool.add(Triple("d${it.id}", it.text, it.sourceRef)) }
                            dao.allDuas().forEach { pool.add(Triple("u${it.id}", it.text, it.source)) }
                        }
                    }

                    // With an empty pool nothing is posted, but settings are still saved and the
                    // next reminder is still scheduled.
                    if (pool.isNotEmpty()) {
                        // avoid repetition; start over once every item has been shown
                        val candidates = pool.filter { it.first !in settings.voiceShownIds }
                        // Example: a pool of three keys, all already in voiceShownIds, leaves
                        // candidates empty; the shown set restarts empty, the item is drawn from
                        // the whole pool, and the saved set becomes just that item's key.
                        val shown = if (candidates.isEmpty()) emptySet() else settings.voiceShownIds
                        val list = if (candidates.isEmpty()) pool else candidates
                        val item = list.random()

                        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val noti = NotificationCompat.Builder(context, NotificationChannels.VOICE)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle("تذكير")
                            .setContentText(item.second.take(120))
                            .setStyle(
                                NotificationCompat.BigTextStyle().bigText(
                                    item.second + (if (item.third.isNotBlank()) "\n— ${item.third}" else ""),
                                ),
                            )
                            .setContentIntent(openAppIntent(context, 3000))
                            .setAutoCancel(true)
                            .build()
                        // The fixed id 3000, also used as the content intent's request code, makes
                        // each reminder replace the previous one.
                        nm.notify(3000, noti)
                        if (settings.voiceVibrate) vibrate(context)
                        if (settings.voiceSpeak) {
                            VoiceSpeaker.speak(context, item.second)
                        }
                        // voiceDayCount grows only when a reminder is actually posted, so skipped
                        // runs do not count toward voiceMaxPerDay.
                        settings = settings.copy(
                            voiceShownIds = shown + item.first,
                            voiceDayStamp = today,
                            voiceDayCount = settings.voiceDayCount + 1,
                        )
                    }
                }

                repo.update { settings }
                // schedule the next reminder
                AlarmScheduler.scheduleVoiceReminder(context, settings)
            } finally {
                pending.finish()
            }
        }
    }
}
