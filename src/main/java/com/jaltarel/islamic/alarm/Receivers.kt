/*
 * Shared helpers for the alarm receivers: a PendingIntent that opens the main activity, and a
 * short two-pulse vibration.
 */
package com.jaltarel.islamic.alarm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.VibrationEffect
import android.os.Vibrator
import com.jaltarel.islamic.MainActivity

internal fun openAppIntent(context: Context, requestCode: Int): PendingIntent {
    val openApp = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    return PendingIntent.getActivity(
        context, requestCode, openApp,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
}

@Suppress("DEPRECATION")
internal fun vibrate(context: Context) {
    runCatching {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Timings alternate off and on: no delay, 300 ms on, 150 ms off, 300 ms on; a repeat index
        // of -1 plays the pattern once.
        vibrator.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 300, 150, 300), -1))
    }
}
