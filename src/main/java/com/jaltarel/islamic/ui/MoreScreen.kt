/*
 * Builds the app's "more" menu: a vertically scrolling list that opens with a localized heading,
 * then a highlighted settings card, then four titled groups of menu cards. The screen holds no
 * state of its own. Every card's click handler only calls the navigate callback with one
 * Destination, so the caller decides what happens next. MenuItem and MoreSectionTitle give the
 * cards and group titles a shared look. BackHeader is a public title row with a back button, kept
 * beside the menu for other screens to use.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.FamilyRestroom
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FlightTakeoff
import androidx.compose.material.icons.filled.HealthAndSafety
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Nightlight
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Radio
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SentimentSatisfied
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.TrackChanges
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.AppSettings

// ---------- القائمة المتقدمة (utility: المزيد) ----------

@Composable
fun MoreScreen(app: JaltarelApp, settings: AppSettings, navigate: (Destination) -> Unit) {
    // verticalScroll comes before padding, so the 16dp inset sits inside the scrolled content and
    // scrolls with it. spacedBy(10.dp) puts a gap between every pair of children, section titles
    // included. A title's own 10dp top padding then gives 10 + 10 = 20dp above each group name and
    // 10 + 2 = 12dp below it.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Only this heading passes through Strings.t with settings.language. The section titles
        // and menu labels below are literal strings, so they stay the same whatever language is
        // set.
        Text(Strings.t("more", settings.language), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)

        // The whole card is clickable and opens SettingsHub. The primaryContainer colour marks it
        // apart from the default-coloured MenuItem cards. Its body is the settingsCardContent
        // lambda, passed in as a value rather than written inline.
        Card(modifier = Modifier.fillMaxWidth().clickable { navigate(Destination.SettingsHub) }, colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            content = settingsCardContent)

        // The order of the calls from here to the end is the order shown on screen: four groups
        // holding 7, 6, 9 and 7 cards. Some icons, such as CalendarMonth and AutoStories, appear
        // on two cards each.
        MoreSectionTitle("العبادة اليومية")
        MenuItem(Icons.Filled.Explore, "القبلة", "بوصلة بمعايرة واهتزاز عند الاتجاه الصحيح") { navigate(Destination.Qibla) }
        MenuItem(Icons.Filled.Spa, "السبحة", "عداد تسبيح بهدف واهتزاز") { navigate(Destination.Tasbih) }
        MenuItem(Icons.Filled.TrackChanges, "متعقب الصلاة", "سجل صلواتك وسلاسل ووضع الحيض") { navigate(Destination.Tracker) }
        MenuItem(Icons.Filled.CalendarMonth, "جدول المواقيت الشهري", "مواقيت الشهر كاملًا مع المشاركة وإشعار المحتوى اليومي") { navigate(Destination.MonthlyTable) }
        MenuItem(Icons.Filled.Schedule, "أوقات الكراهة والجمعة", "كراهة وضحى وثلث أخير من مواقيتك + كهف وصلاة على النبي") { navigate(Destination.KarahaFriday) }
        MenuItem(Icons.Filled.Nightlight, "وضع رمضان", "إمساك وإفطار وسحور وختمة ومتعقب صيام") { navigate(Destination.Ramadan) }
        MenuItem(Icons.Filled.Repeat, "متتبع القضاء المتقدم", "رصيد قضاء لكل صلاة وصيام وحاسبة تقديرية وتاريخ إتمام") { navigate(Destination.Qada) }

        MoreSectionTitle("القرآن والحفظ")
        MenuItem(Icons.Filled.MenuBook, "المصحف", "صفحات المصحف 1–604 مع تجويد ملوّن ومعنى كل كلمة وجذرها") { navigate(Destination.Mushaf) }
        MenuItem(Icons.Filled.Mic, "فحص التلاوة", "سجّل وقارن سمعيًا بقارئ موثق — أداة مساعدة لا تغني عن شيخ") { navigate(Destination.RecitationCheck) }
        MenuItem(Icons.Filled.School, "التلقّي (طالب / معلم)", "تسجيلات الطالب وتصحيحات المعلم على الجهاز مع المشاركة") { navigate(Destination.Talaqqi) }
        MenuItem(Icons.Filled.AutoStories, "مراجعة الحفظ المتباعدة", "بطاقات حفظ بفواصل متزايدة (تكرار متباعد)") { navigate(Destination.SpacedReview) }
        MenuItem(Icons.Filled.Translate, "تدريب كلمات قرآنية", "أكثر الكلمات تكرارًا مع آية مثال وجذرها ومعناها الموثق") { navigate(Destination.WordTrainer) }
        MenuItem(Icons.Filled.Quiz, "مسابقات إسلامية", "أسئلة مولّدة من المصحف والحديث بدرجتها — بلا أسئلة مخترعة") { navigate(Destination.Quiz) }

        MoreSectionTitle("المحتوى والمعرفة")
        MenuItem(Icons.Filled.Search, "البحث الموحّد", "قرآن وحديث ومكتبة وفتاوى وأذكار — كل نتيجة بمصدرها ودرجتها") { navigate(Destination.UnifiedSearch) }
        MenuItem(Icons.Filled.Star, "الحديث الشريف", "10 كتب مع الدرجة والتخريج والمصدر") { navigate(Destination.Hadith) }
        MenuItem(Icons.Filled.Favorite, "أسماء الله الحسنى", "الـ99 اسمًا مع الدليل القرآني") { navigate(Destination.Names) }
        MenuItem(Icons.Filled.History, "السيرة النبوية", "مقالات موثقة في السيرة والتراجم") { navigate(Destination.Seerah) }
        MenuItem(Icons.Filled.AutoStories, "قصص الأنبياء", "قصص موثقة من مكتبتنا") { navigate(Destination.Prophets) }
        MenuItem(Icons.Filled.HealthAndSafety, "الرقية الشرعية", "رقية موثقة من القرآن والسنة") { navigate(Destination.Ruqyah) }
        MenuItem(Icons.Filled.SentimentSatisfied, "دعاء حسب الشعور", "أدعية موثقة تناسب حالتك") { navigate(Destination.DuaFeeling) }
        MenuItem(Icons.Filled.FlightTakeoff, "دليل الحج والعمرة", "المناسك مرتبة بأدعية موثقة وتتبع للتقدم") { navigate(Destination.HajjGuide) }
        MenuItem(Icons.Filled.Calculate, "الحاسبات الشرعية", "زكاة وميراث وفدية وكفارة وعدة وعقيقة ووصية") { navigate(Destination.Calculators) }

        MoreSectionTitle("أدوات وخدمات")
        MenuItem(Icons.Filled.Radio, "الإذاعات", "174 إذاعة بمشغل خلفي ومفضلة") { navigate(Destination.Radio) }
        MenuItem(Icons.Filled.Mosque, "المساجد القريبة", "مساجد حولك مع الاتجاهات") { navigate(Destination.Mosques) }
        MenuItem(Icons.Filled.CalendarMonth, "التقويم والمحوّل", "هجري وميلادي ومناسبات إسلامية") { navigate(Destination.Calendar) }
        MenuItem(Icons.Filled.CardGiftcard, "بطاقات التهنئة", "بطاقات موثقة للمشاركة") { navigate(Destination.GreetingCards) }
        MenuItem(Icons.Filled.ChildCare, "وضع الأطفال", "سور قصيرة وأنشطة ونجوم") { navigate(Destination.KidsMode) }
        MenuItem(Icons.Filled.FamilyRestroom, "أسماء مواليد", "من أسماء الأنبياء في السور وكتب المكتبة الموثقة فقط") { navigate(Destination.BabyNames) }
        MenuItem(Icons.Filled.Navigation, "رجوع بي", "احفظ موقع الفندق أو البيت وارجع إليه بالمسافة والاتجاه") { navigate(Destination.ReturnHome) }
        // This spacer adds to the last 10dp gap and the 16dp padding, leaving 10 + 8 + 16 = 34dp
        // of space under the last card when the list is scrolled to the end.
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Draws a group heading in the secondary colour. Its top and bottom padding add to the Column's
 * spacing, giving the wider gap above a group than below it.
 */
@Composable
private fun MoreSectionTitle(title: String) {
    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.secondary, modifier = Modifier.padding(top = 10.dp, bottom = 2.dp))
}

/**
 * Draws one menu card as an icon with a bold title over a smaller subtitle. onClick runs only when
 * the card is tapped, so building the list never navigates by itself.
 */
@Composable
private fun MenuItem(vector: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // The clickable modifier makes the full card width one tap target, not just the text.
    Card(modifier = Modifier.fillMaxWidth().clickable { onClick() }) {
        // Top alignment keeps the icon level with the title's first line even when a long subtitle
        // wraps to several lines. The icon's 4dp top padding nudges it down to match the title's
        // line height.
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.Top) {
            // The content description is null, so the icon is treated as decoration and
            // accessibility services read only the two text lines.
            Icon(vector, null, tint = MaterialTheme.colorScheme.secondary, modifier = Modifier.padding(top = 4.dp))
            // start rather than left padding, so in right-to-left layouts the 12dp gap still falls
            // between the icon and the text.
            Column(Modifier.padding(start = 12.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/**
 * Public header for sub-screens: a back button followed by the title. The onBack callback runs
 * only when the button is tapped.
 */
@Composable
fun BackHeader(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.Top) {
        // backIcon is auto-mirrored: under the right-to-left Arabic titles the arrow points right,
        // toward their start edge.
        IconButton(onClick = onBack, content = backIcon)
        // The rows are top-aligned, and this 10dp top padding pushes the title down to line up
        // with the icon inside the taller IconButton.
        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
    }
}
