package com.jaltarel.islamic

import android.app.Application
import com.google.firebase.messaging.FirebaseMessaging
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.alarm.NotificationChannels
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppDatabase
import com.jaltarel.islamic.data.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * App entry point — holds the single database + settings repo.
 */
class JaltarelApp : Application() {
    /**
     * SupervisorJob keeps one failed child coroutine, such as the token registration, from
     * cancelling the scope and later launches.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    lateinit var db: AppDatabase
        private set
    lateinit var settings: SettingsRepository
        private set

    override fun onCreate() {
        super.onCreate()
        // Channels are created before anything below can post a notification.
        NotificationChannels.ensure(this)
        db = AppDatabase.create(this)
        settings = SettingsRepository(this)

        // Launched only after db and settings are assigned; reading either lateinit property
        // earlier throws.
        scope.launch {
            // (Re)schedule alarms from saved settings on every cold start.
            val s = settings.current()
            AlarmScheduler.schedulePrayers(this@JaltarelApp, s)
            AlarmScheduler.scheduleVoiceReminder(this@JaltarelApp, s)
            AlarmScheduler.scheduleDailyContent(this@JaltarelApp, s)

            // Prime empty local content caches in the background.
            // A single wrapper: the first failure skips the remaining caches.
            runCatching {
                val dao = db.dao()
                // Each table is fetched only while empty, so once filled it is never refreshed
                // here.
                if (dao.surahs().isEmpty()) dao.insertSurahs(Api.fetchSurahs())
                if (dao.allAdhkar().isEmpty()) dao.insertAdhkar(Api.fetchAdhkar())
                if (dao.allDuas().isEmpty()) dao.insertDuas(Api.fetchDuas())
                if (dao.names().isEmpty()) dao.insertNames(Api.fetchNames())
                if (dao.reciters().isEmpty()) dao.insertReciters(Api.fetchReciters())
                if (dao.radios().isEmpty()) dao.insertRadios(Api.fetchRadios())
            }

            // Register the FCM token with the server.
            runCatching {
                // The success listener runs on the main thread, so the network call is relaunched
                // on the IO scope.
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { token ->
                        scope.launch { Api.registerFcmToken(token) }
                    }
            }
        }
    }
}
