/*
 * Turns stored settings into one-shot AlarmManager broadcasts: prayer alarms for today and
 * tomorrow, a periodic voice reminder and a daily content notification. schedulePrayers computes
 * each day's times, and scheduleOne drops past instants, wraps each remaining one in a
 * PendingIntent keyed by requestCode, and hands it to setExact. A PendingIntent with an equal
 * request code and intent is updated in place, so calling the schedule methods again replaces
 * earlier alarms instead of stacking them. nextVoiceTime uses isQuietHour to move voice times out
 * of the quiet-hours window.
 */
package com.jaltarel.islamic.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.PrayerAlertMode
import com.jaltarel.islamic.domain.CalculationMethods
import com.jaltarel.islamic.domain.HijriCalendar
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.domain.PrayerCalculator
import java.time.LocalDateTime
import java.time.ZoneId

object AlarmScheduler {

    const val ACTION_PRAYER = "com.jaltarel.islamic.PRAYER_ALARM"
    const val EXTRA_PRAYER = "prayer"
    const val EXTRA_KIND = "kind" // adhan | pre | suhoor | iqama
    const val ACTION_VOICE = "com.jaltarel.islamic.VOICE_REMINDER"
    const val ACTION_DAILY = "com.jaltarel.islamic.DAILY_CONTENT"

    /**
     * Packs day, prayer and kind into separate digits so each alarm gets its own PendingIntent
     * slot; e.g. offset 1, ordinal 2 and "iqama" give 1000 + 100 + 20 + 2 = 1122. Any kind not
     * listed, including "adhan", adds 0.
     */
    private fun requestCode(prayer: Prayer, kind: String, dayOffset: Int): Int =
        1000 + dayOffset * 100 + prayer.ordinal * 10 +
            when (kind) { "pre" -> 1; "suhoor" -> 3; "iqama" -> 2; else -> 0 }

    fun canScheduleExact(context: Context): Boolean {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The exact-alarm permission check exists only from Android 12 (API 31); earlier versions
        // always report true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) am.canScheduleExactAlarms()
        else true
    }

    private fun setExact(context: Context, triggerAtMillis: Long, pi: PendingIntent) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Without exact permission the alarm is still set but may fire late; both variants use
        // wall-clock time, wake the device and may fire during Doze.
        if (canScheduleExact(context)) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        } else {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        }
    }

    /** Schedule today's and tomorrow's prayer-time alarms. */
    fun schedulePrayers(context: Context, settings: AppSettings) {
        val zone = ZoneId.systemDefault()
        val method = CalculationMethods.byId(settings.methodId)
        val now = LocalDateTime.now()
        for (offset in 0..1) {
            val date = now.toLocalDate().plusDays(offset.toLong())
            val times = PrayerCalculator.calculate(
                date, settings.lat, settings.lng, method, settings.asrFactor, zone, settings.adjustments
            )
            for ((prayer, t) in times) {
                // A prayer with no stored mode counts as ADHAN; SILENT skips its adhan, pre and
                // iqama alarms alike.
                if ((settings.alertModes[prayer] ?: PrayerAlertMode.ADHAN) == PrayerAlertMode.SILENT) continue
                scheduleOne(context, prayer, "adhan", t, offset, now, zone)
                if (settings.preReminderMinutes > 0) {
                    scheduleOne(context, prayer, "pre",
                        t.minusMinutes(settings.preReminderMinutes.toLong()), offset, now, zone)
                }
                // Sunrise never gets an iqama alarm.
                if (settings.iqamaMinutes > 0 && prayer != Prayer.SUNRISE) {
                    scheduleOne(context, prayer, "iqama",
                        t.plusMinutes(settings.iqamaMinutes.toLong()), offset, now, zone)
                }
            }
            // Suhoor reminder before Fajr during Ramadan (Hijri) or manual mode
            val isRamadan = settings.ramadanManual || HijriCalendar.isRamadan(date)
            val fajr = times[Prayer.FAJR]
            // The suhoor alarm is filed under FAJR with its own kind digit, so it does not
            // overwrite the Fajr pre reminder.
            if (isRamadan && settings.suhoorReminderMinutes > 0 && fajr != null) {
                scheduleOne(context, Prayer.FAJR, "suhoor",
                    fajr.minusMinutes(settings.suhoorReminderMinutes.toLong()), offset, now, zone)
            }
        }
    }

    private fun scheduleOne(
        context: Context, prayer: Prayer, kind: String, time: LocalDateTime,
        dayOffset: Int, now: LocalDateTime, zone: ZoneId
    ) {
        // Past instants are skipped, so a call late in the day arms only the rest of today plus
        // tomorrow.
        if (!time.isAfter(now)) return // already passed
        val intent = Intent(context, PrayerAlarmReceiver::class.java).apply {
            action = ACTION_PRAYER
            putExtra(EXTRA_PRAYER, prayer.name)
            putExtra(EXTRA_KIND, kind)
        }
        val pi = PendingIntent.getBroadcast(
            context, requestCode(prayer, kind, dayOffset), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The local time is read in the same zone the prayer times were calculated in.
        val millis = time.atZone(zone).toInstant().toEpochMilli()
        setExact(context, millis, pi)
    }

    /** Schedule the daily content notification at the configured hour. */
    fun scheduleDailyContent(context: Context, settings: AppSettings) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, DailyContentReceiver::class.java).apply { action = ACTION_DAILY }
        val pi = PendingIntent.getBroadcast(context, 9002, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Cancelling with an equal PendingIntent removes any alarm armed earlier under code 9002.
        if (!settings.dailyContentEnabled) { am.cancel(pi); return }
        // With hour 8, a call at 09:15 gives 08:00 tomorrow and a call at 07:00 gives 08:00 today;
        // an hour of 25 is clamped to 23.
        val next = LocalDateTime.now()
            .withHour(settings.dailyContentHour.coerceIn(0, 23)).withMinute(0)
            .withSecond(0).withNano(0)
            .let { if (it.isAfter(LocalDateTime.now())) it else it.plusDays(1) }
        setExact(context, next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), pi)
    }

    fun scheduleVoiceReminder(context: Context, settings: AppSettings) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, VoiceReminderReceiver::class.java).apply { action = ACTION_VOICE }
        val pi = PendingIntent.getBroadcast(context, 9001, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        if (!settings.voiceEnabled) { am.cancel(pi); return }
        val next = nextVoiceTime(settings)
        setExact(context, next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), pi)
    }

    /** Next allowed voice-reminder instant, skipping quiet hours. */
    fun nextVoiceTime(settings: AppSettings, from: LocalDateTime = LocalDateTime.now()): LocalDateTime {
        // The interval is floored at 5 minutes. Each quiet step adds 30 minutes, at most 48 times
        // (24 hours), so an all-day quiet window still returns. E.g. quiet hours 22 to 6, from
        // 21:50 with 30 minutes: 22:20 is quiet and steps forward to 06:20.
        var t = from.plusMinutes(settings.voiceIntervalMinutes.coerceAtLeast(5).toLong())
        // push out of quiet window
        var guard = 0
        while (isQuietHour(t.hour, settings) && guard++ < 48) t = t.plusMinutes(30)
        return t
    }

    fun isQuietHour(hour: Int, settings: AppSettings): Boolean {
        val start = settings.voiceQuietStartHour
        val end = settings.voiceQuietEndHour
        if (start == end) return false
        // Equal hours mean there are no quiet hours. When start < end the window is a same-day,
        // half-open range. Otherwise it wraps midnight: with 22 and 6, hours 23 and 5 are quiet
        // but 6 is not.
        return if (start < end) hour in start until end else (hour >= start || hour < end)
    }
}
