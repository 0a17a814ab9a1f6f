package com.jaltarel.islamic

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import com.jaltarel.islamic.data.AppSettings
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import stubs.StubServer

/** The local content/update server for a test class: reached in @BeforeClass, stopped in @AfterClass. */
object Stub {
    private var running: StubServer? = null
    /** The running server, with the app's base-URL settings pointed at it (again: other tests point them elsewhere). */
    val server: StubServer get() = (running ?: StubServer().start().also { running = it }).setSystemProperties()
    /** Stops it, which clears those settings, so later test classes start the app without it. */
    fun stop() { running?.stop(); running = null }
}

val app: JaltarelApp get() = RuntimeEnvironment.getApplication() as JaltarelApp

/** Waits for the work JaltarelApp.onCreate launched (alarms, content cache). */
fun JaltarelApp.awaitStart() = runBlocking { scope.coroutineContext.job.children.toList().joinAll() }

/** Saves [s] whole, so nothing an earlier test saved is left over. */
fun JaltarelApp.save(s: AppSettings) = runBlocking { settings.update { s } }

val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

/** The intents of the alarms now set. */
fun alarmIntents(): List<Intent> =
    shadowOf(alarmManager).scheduledAlarms.map { shadowOf(it.operation).savedIntent }

fun cancelAlarms() = shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation!!) }

/** Delivers [intent] to [receiver] as a broadcast and waits until the work it does after goAsync ends. */
fun deliver(receiver: BroadcastReceiver, intent: Intent) {
    app.registerReceiver(receiver, IntentFilter(intent.action), Context.RECEIVER_NOT_EXPORTED)
    app.sendBroadcast(Intent(intent).setComponent(null).setPackage(app.packageName))
    shadowOf(Looper.getMainLooper()).idle()
    shadowOf(receiver).originalPendingResult?.let {
        Shadow.extract<ShadowBroadcastPendingResult>(it).future.get(20, TimeUnit.SECONDS)
    }
    app.unregisterReceiver(receiver)
}

/** Runs the main looper until [done] holds (work on other threads may post to it meanwhile). */
fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
}

/**
 * Robolectric clears the main looper between tests; a Compose main-dispatcher message cleared so leaves global
 * snapshot changes unsent for the rest of the process, and no later screen gets idle. This sends them from the main
 * looper as that dispatcher would; dispose it after the test.
 */
fun sendSnapshotChangesFromMainLooper(): ObserverHandle =
    Snapshot.registerGlobalWriteObserver { Handler(Looper.getMainLooper()).post { Snapshot.sendApplyNotifications() } }
