/*
 * Renders the home dashboard: a next-prayer card with a live countdown, today's prayer table, a
 * Ramadan or occasion card, and a daily verse and hadith fetched from the network. One launched
 * effect updates `now` every second, and each change recomposes the screen. A second effect
 * fetches the daily content once. The prayer table is cached per date and settings, while the next
 * prayer, the countdown and the Hijri date are recomputed from `now` on every tick. Both
 * PrayerCalculator calls receive the same location, method, Asr factor and adjustments from
 * settings, so the table and the countdown use the same inputs.
 */
package com.jaltarel.islamic.ui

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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.DailyContent
import com.jaltarel.islamic.domain.CalculationMethods
import com.jaltarel.islamic.domain.HijriCalendar
import com.jaltarel.islamic.domain.Prayer
import com.jaltarel.islamic.domain.PrayerCalculator
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay

@Composable
fun HomeScreen(app: JaltarelApp, settings: AppSettings) {
    // Clock state that drives the countdown. Every write triggers a recomposition, so everything
    // below that reads `now` runs again each second.
    var now by remember { mutableStateOf(LocalDateTime.now()) }
    // Stays null until the fetch succeeds. While it is null, the verse and hadith cards are not
    // shown.
    var daily by remember { mutableStateOf<DailyContent?>(null) }

    // Keyed on Unit, so the loop starts once when the screen enters composition and is cancelled
    // when it leaves. The delay keeps updates to roughly one per second.
    LaunchedEffect(Unit) {
        while (true) { now = LocalDateTime.now(); delay(1000) }
    }
    // runCatching turns any fetch failure into null, so a network error only hides the daily cards
    // and does not crash the screen.
    LaunchedEffect(Unit) {
        daily = runCatching { Api.fetchDaily() }.getOrNull()
    }

    val method = CalculationMethods.byId(settings.methodId)
    val today = now.toLocalDate()
    // Keyed on the date and settings, so the full day's calculation reruns only when the date
    // rolls over or settings compare unequal, not on every tick.
    val times = remember(today, settings) {
        PrayerCalculator.calculate(today, settings.lat, settings.lng, method, settings.asrFactor, adjustments = settings.adjustments)
    }
    // Recomputed on every tick because `now` changes each second. The result is destructured into
    // the prayer and the moment it starts.
    val (next, nextAt) = PrayerCalculator.nextPrayer(now, settings.lat, settings.lng, method, settings.asrFactor, adjustments = settings.adjustments)
    // Time left until the next prayer, measured from the same `now` that was passed to nextPrayer.
    val remaining = Duration.between(now, nextAt)

    // Derived from `now` rather than `today`, so it recomputes every second.
    val hd = HijriCalendar.fromGregorian(now.toLocalDate())
    val timeFmt = DateTimeFormatter.ofPattern("HH:mm")
    // The Arabic locale gives Arabic day and month names for the header date.
    val dayFmt = DateTimeFormatter.ofPattern("EEEE، d MMMM yyyy", Locale("ar"))

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // رأس الشاشة
        Text("خطاب الإسلامي", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        Text(
            "${now.format(dayFmt)} • ${hd.formatAr()}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )

        // بطاقة الصلاة التالية
        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Navy, contentColor = Color.White)) {
            Column(modifier = Modifier.padding(20.dp)) {
                Text("الصلاة التالية — ${settings.cityName}", color = GoldLight, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(8.dp))
                Text(next.ar, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.displaySmall)
                Text(nextAt.format(timeFmt), color = Gold, style = MaterialTheme.typography.headlineMedium)
                // Example: 3907 seconds remaining gives toHours 1, toMinutes 65 % 60 = 5, and
                // seconds 3907 % 60 = 7. Hours are not wrapped, so a gap longer than a day shows a
                // value above 24.
                val h = remaining.toHours(); val m = remaining.toMinutes() % 60; val s = remaining.seconds % 60
                Text(String.format("متبقي %02d:%02d:%02d", h, m, s), style = MaterialTheme.typography.bodyLarge)
            }
        }

        // قائمة الصلوات اليومية
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("مواقيت اليوم", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                // Rows follow the declaration order of Prayer. Any prayer with no entry in `times`
                // is skipped instead of being shown blank.
                Prayer.entries.forEach { p ->
                    val t = times[p] ?: return@forEach
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // The row matching `next` is emphasised in bold and the secondary color,
                        // so the table marks the same prayer as the countdown card.
                        Text(p.ar, fontWeight = if (p == next) FontWeight.Bold else FontWeight.Normal,
                            color = if (p == next) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurface)
                        Text(t.format(timeFmt), fontWeight = if (p == next) FontWeight.Bold else FontWeight.Normal)
                    }
                }
            }
        }

        // رمضان
        val daysToRamadan = HijriCalendar.daysUntilRamadan(now.toLocalDate())
        // daysToRamadan is computed every tick even though only the else branch uses it.
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                if (HijriCalendar.isRamadan(now.toLocalDate())) {
                    Text("رمضان مبارك 🌙", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    Text("نحن في شهر رمضان — تقبل الله منا ومنكم", style = MaterialTheme.typography.bodyMedium)
                    // Maghrib is shown as the iftar time. The line is omitted if the day's map has
                    // no Maghrib entry.
                    times[Prayer.MAGHRIB]?.let { iftar ->
                        Text("الإفطار اليوم: ${iftar.format(timeFmt)}", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
                    }
                    // حالة صيام اليوم
                    val fastingText = if (settings.fastingDays.contains(now.toLocalDate().toString()))
                        "صيام اليوم: مسجل ✓" else "صيام اليوم: غير مسجل بعد (من وضع رمضان)"
                    // fastingDays is looked up by the date's toString form, which is ISO
                    // yyyy-MM-dd. Stored entries must use that same format to match.
                    Text(fastingText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    Text("اقتراب شهر رمضان", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    Text("متبقي $daysToRamadan يوم على أول رمضان", style = MaterialTheme.typography.bodyMedium)
                }
                // أقرب مناسبة
                val (occ, occDate) = HijriCalendar.nextOccasion(now.toLocalDate())
                // The pair from nextOccasion is shown as the occasion's Arabic name and its
                // Gregorian day and month. The year is left out.
                Text(
                    "المناسبة القادمة: ${occ.nameAr} — ${occDate.format(DateTimeFormatter.ofPattern("d MMMM", Locale("ar")))}",
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // آية اليوم وحديث اليوم من الشبكة
        daily?.verseText?.let { v ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("آية اليوم", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.secondary)
                    Text(v, style = QuranTextStyle)
                    // `daily` is read again instead of smart-cast, because a delegated var cannot
                    // be smart-cast. A missing reference just drops this line.
                    daily?.verseRef?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
            }
        }
        // The hadith card is independent of the verse card. Either one can appear alone, depending
        // on which fields the response filled.
        daily?.hadithText?.let { h ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("حديث اليوم", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.secondary)
                    Text(h, style = MaterialTheme.typography.bodyLarge)
                    daily?.hadithRef?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) { homeScreenHeroSubtitleCard() }
        // The trailing spacer adds to the column's 16.dp arrangement spacing, leaving extra room
        // at the bottom of the scroll.
        Spacer(Modifier.height(8.dp))
    }
}
