/*
 * Reduces recorded amplitude samples to a peak, a rounded average and an Arabic level message, and
 * formats millisecond durations as m:ss.
 */
package com.jaltarel.islamic.domain

import kotlin.math.roundToInt

/** Pure-Kotlin stats derived from recorded amplitude samples. */
object AudioLevel {
    fun fromAmplitudes(samples: List<Int>): AudioStats {
        if (samples.isEmpty()) {
            return AudioStats(0, 0, "لا توجد عينات صوت")
        }
        val peak = samples.max()
        val avg = samples.average().roundToInt()
        // Order matters because peak limits are checked before the average: [100, 2000, 200] gives
        // peak 2000, average 767 and the suitable-level message.
        val verdict = when {
            peak < 800 -> "مستوى الصوت منخفض جدًا — قرّب الهاتف وتكلم بوضوح"
            peak > 30000 -> "مستوى الصوت مرتفع جدًا وقد يتشوه — ابعد الهاتف قليلًا"
            avg < 400 -> "الصوت منخفض في أغلبه — ارفع صوتك قليلًا"
            else -> "مستوى الصوت مناسب للتسجيل"
        }
        return AudioStats(peak, avg, verdict)
    }

    /** Format milliseconds as m:ss. */
    fun formatDuration(ms: Long): String {
        // Integer division truncates, so 125900 ms shows as 2:05.
        val totalSec = (ms / 1000).toInt()
        val m = totalSec / 60
        val s = totalSec % 60
        return "%d:%02d".format(m, s)
    }
}
