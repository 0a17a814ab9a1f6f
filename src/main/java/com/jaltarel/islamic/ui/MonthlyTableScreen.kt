/*
 * Shows a month of prayer times as a scrollable table for the stored location and calculation
 * method, computed on the device. The user can step between months, share the table as plain text,
 * and turn on a daily content notification and choose its hour. The month is local Compose state,
 * and the per-day rows are cached and rebuilt only when the month or settings change. The table
 * and the share text read the same cached rows and formatter, so the two always match. Each
 * notification control saves the settings first and then reschedules the alarm from the newly read
 * settings inside a coroutine.
 */
package com.jaltarel.islamic.ui

import android.content.Intent
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.alarm.AlarmScheduler
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.domain.CalculationMethods
import com.jaltarel.islamic.domain.HijriCalendar
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.domain.PrayerCalculator
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

@Composable
fun MonthlyTableScreen(app: JaltarelApp, settings: AppSettings, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts at the current month from the system clock. Plain remember loses it on a
    // configuration change or when the screen leaves composition.
    var month by remember { mutableStateOf(YearMonth.now()) }
    // 24-hour format with leading zeros, so a time of 5:07 PM shows as 17:05.
    val fmt = DateTimeFormatter.ofPattern("HH:mm")
    // The method is resolved once per recomposition and used both to calculate the times and for
    // its Arabic name in the subtitle.
    val method = CalculationMethods.byId(settings.methodId)

    // Keyed on month and settings, so the calculation reruns only when either changes, with
    // settings compared by equality. It builds one Triple per day: the date, its Hijri date and
    // the map of prayer times. For example, February 2024 has lengthOfMonth 29 and so gives 29
    // rows.
    val days = remember(month, settings) {
        (1..month.lengthOfMonth()).map { d ->
            val date = month.atDay(d)
            Triple(date, HijriCalendar.fromGregorian(date),
                PrayerCalculator.calculate(date, settings.lat, settings.lng, method, settings.asrFactor,
                    adjustments = settings.adjustments))
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        BackHeader("جدول المواقيت الشهري", onBack)

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Changing month changes a remember key, which rebuilds days. The year rolls over, so
            // January 2025 minus one month is December 2024.
            TextButton(onClick = { month = month.minusMonths(1) }, content = textButtonPreviousMonthLabel)
            // month.name is the enum constant, such as MARCH, and is not localized.
            Text(
                "${month.month.name} ${month.year}",
                style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 12.dp)
            )
            TextButton(onClick = { month = month.plusMonths(1) }, content = textButtonNextMonthLabel)
        }
        Text(
            "${settings.cityName} • ${method.nameAr} • تُحسب المواقيت داخل الجهاز",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(8.dp))

        // Table (horizontally scrollable)
        Card(Modifier.fillMaxWidth().weight(1f)) {
            // The horizontal scroll sits inside the vertical one, so the header row scrolls away
            // with the day rows.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Column(Modifier.horizontalScroll(rememberScrollState())) {
                    // There are eight labels: day, Hijri date, then the six times in the same
                    // order as the prayer list used for each row below.
                    val head = listOf("م", "هجري", "الفجر", "الشروق", "الظهر", "العصر", "المغرب", "العشاء")
                    Row(Modifier.padding(10.dp)) {
                        head.forEach {
                            Text(it, Modifier.padding(horizontal = 8.dp), fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodySmall)
                        }
                    }
                    days.forEach { (date, h, t) ->
                        fun tt(p: Prayer) = t[p]?.format(fmt) ?: "--:--"
                        Row(Modifier.padding(horizontal = 10.dp, vertical = 4.dp)) {
                            Text(date.dayOfMonth.toString(), Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.bodySmall)
                            // The Hijri date is shown as numeric day/month, for example 14/9.
                            Text("${h.day}/${h.month}", Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.bodySmall)
                            listOf(Prayer.FAJR, Prayer.SUNRISE, Prayer.DHUHR, Prayer.ASR, Prayer.MAGHRIB, Prayer.ISHA).forEach {
                                Text(tt(it), Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(10.dp))
        Button(
            onClick = {
                val sb = StringBuilder()
                sb.appendLine("مواقيت الصلاة — ${settings.cityName} — ${month.month.name} ${month.year}")
                sb.appendLine("طريقة الحساب: ${method.nameAr}")
                sb.appendLine("اليوم | هجري | الفجر | الشروق | الظهر | العصر | المغرب | العشاء")
                days.forEach { (date, h, t) ->
                    fun tt(p: Prayer) = t[p]?.format(fmt) ?: "--:--"
                    // One pipe-separated line per day, in the same column order as the header line
                    // appended just above it.
                    sb.appendLine("${date.dayOfMonth} | ${h.day}/${h.month} | ${tt(Prayer.FAJR)} | ${tt(Prayer.SUNRISE)} | ${tt(Prayer.DHUHR)} | ${tt(Prayer.ASR)} | ${tt(Prayer.MAGHRIB)} | ${tt(Prayer.ISHA)}")
                }
                sb.appendLine("— خطاب الاسلامي")
                val share = Intent(Intent.ACTION_SEND).apply {
                    // The text is sent as plain text through a chooser, so the user picks the
                    // target app each time.
                    type = "text/plain"; putExtra(Intent.EXTRA_TEXT, sb.toString())
                }
                ctx.startActivity(Intent.createChooser(share, "مشاركة جدول المواقيت"))
            },
            modifier = Modifier.fillMaxWidth(),
            content = buttonShareTableLabel
        )

        Spacer(Modifier.height(14.dp))
        // Daily content notification scheduler
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(14.dp)) {
                Row {
                    Text("إشعار المحتوى اليومي", fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f).padding(top = 10.dp))
                    // checked reads the settings parameter, not local state, so the switch only
                    // moves once the caller passes in the updated settings.
                    Switch(checked = settings.dailyContentEnabled, onCheckedChange = { on ->
                        scope.launch {
                            // Saving must come before scheduling. The scheduler reads
                            // app.settings.current() because the settings parameter captured here
                            // still holds the old value.
                            app.settings.update { it.copy(dailyContentEnabled = on) }
                            AlarmScheduler.scheduleDailyContent(ctx, app.settings.current())
                        }
                    })
                }
                // The hour has no zero padding, so hour 6 shows as 6:00.
                Text(
                    "آية أو حديث أو ذكر موثق كل يوم الساعة ${settings.dailyContentHour}:00 — يُجدول داخل الجهاز (إشعارات FCM الخادمية تحتاج جدولة من الباك إند وموثقة كمتبقٍّ)",
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // These are the only hours offered. A chip is selected when its hour equals
                    // the stored hour, so no chip is selected if the stored hour is not in this
                    // list.
                    listOf(6, 7, 8, 12, 20).forEach { h ->
                        FilterChip(
                            selected = settings.dailyContentHour == h,
                            onClick = {
                                scope.launch {
                                    // Same order as the switch: save the hour first, then
                                    // reschedule from the freshly read settings so the new hour is
                                    // used.
                                    app.settings.update { it.copy(dailyContentHour = h) }
                                    AlarmScheduler.scheduleDailyContent(ctx, app.settings.current())
                                }
                            },
                            label = { Text("${h}:00") }
                        )
                    }
                }
            }
        }
    }
}
