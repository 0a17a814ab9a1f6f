/*
 * Re-arms the prayer, voice and daily alarms from persisted settings after a reboot, a clock or
 * time-zone change, or an app update. Alarms are lost on reboot, and times computed for the old
 * clock would be wrong.
 */
package com.jaltarel.islamic.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jaltarel.islamic.data.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Re-arms alarms after reboot / time-zone change, using persisted settings. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action !in listOf(
                Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_MY_PACKAGE_REPLACED
            )) return
        // goAsync keeps the broadcast alive after onReceive while settings are read on the IO
        // dispatcher. finish runs in finally, so the broadcast is released even if scheduling
        // throws.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val s = SettingsRepository(context).current()
                AlarmScheduler.schedulePrayers(context, s)
                AlarmScheduler.scheduleVoiceReminder(context, s)
                AlarmScheduler.scheduleDailyContent(context, s)
            } finally { pending.finish() }
        }
    }
}
