/*
 * Shows the Hajj and Umrah guide: a fixed, ordered list of eleven rites, the user's progress
 * through them, and then matching duas and articles that are loaded once from the API. Progress
 * comes from `settings.hajjDoneSteps`, and its size is compared against `HAJJ_STEPS`. Each rite
 * row gets the shared coroutine scope and the app. The dua and article sections start empty. They
 * are added to the same lazy list only after the fetch fills them with at least one item.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Article
import com.jaltarel.islamic.data.Dua

// ==================== دليل الحج والعمرة التفاعلي ====================

private val HAJJ_STEPS = listOf(
    HajjStep("ihram", "الإحرام من الميقات",
        "الاغتسال والتطيب (للرجل) ولبس إزار ورداء، ثم نية الإحرام والتلبية: لبيك اللهم لبيك…"),
    HajjStep("tawaf", "طواف القدوم / العمرة",
        "سبعة أشواط حول الكعبة تبدأ من الحجر الأسود، ويُسن الرمل في الثلاثة الأولى للرجل في طواف القدوم."),
    HajjStep("sai", "السعي بين الصفا والمروة",
        "سبعة أشواط تبدأ بالصفا وتنتهي بالمروة، مع الإسراع بين العلمين الأخضرين للرجل."),
    HajjStep("tarwiyah", "يوم التروية (8 ذي الحجة)",
        "الإحرام بالحج للمتمتع والتوجه إلى منى والمبيت بها وصلاة الصلوات قصرًا."),
    HajjStep("arafat", "الوقوف بعرفة (9 ذي الحجة)",
        "ركن الحج الأعظم — البقاء بعرفة من الزوال إلى الغروب مع الإكثار من الدعاء والتلبية."),
    HajjStep("muzdalifah", "المبيت بمزدلفة",
        "صلاة المغرب والعشاء جمعًا، والمبيت بها، والتقاط حصيات الجمار."),
    HajjStep("jamrat", "رمي جمرة العقبة (يوم النحر)",
        "سبع حصيات متتاليات مع التكبير مع كل حصاة."),
    HajjStep("hady", "الهدي والحلق",
        "ذبح الهدي للمتمتع والقارن، ثم حلق الرأس أو تقصيره، وبذلك التحلل الأول."),
    HajjStep("ifada", "طواف الإفاضة والسعي",
        "ركن الحج — طواف الإفاضة ثم السعي للمتمتع، وبذلك التحلل الأكبر."),
    HajjStep("tashreeq", "أيام التشريق (11–13)",
        "المبيت بمنى ورمي الجمرات الثلاث بعد الزوال كل يوم."),
    HajjStep("wada", "طواف الوداع",
        "آخر عهد البيت سبعة أشواط قبل مغادرة مكة."),
)

/**
 * Lays out the header, the progress text and bar, and one lazy list that holds steps, duas and
 * articles in that order.
 */
@Composable
fun HajjGuideScreen(
    app: JaltarelApp,
    settings: AppSettings,
    onBack: () -> Unit,
    onOpenArticle: (Article) -> Unit,
) {
    // All three values are remembered, so recompositions keep the fetched lists. `loading` starts
    // true so the extra bar shows before the first fetch ends.
    val articles = remember { mutableStateOf<List<Article>>(emptyList()) }
    val duas = remember { mutableStateOf<List<Dua>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    // The scope is tied to this composition and passed to every step row.
    val scope = rememberCoroutineScope()
    // The Unit key makes the fetch run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // A failed fetch becomes an empty list through `runCatching`, which hides the section. A
        // dua is kept if its category contains "حج" or its text contains "لبيك"; one that matches
        // both is still kept once.
        duas.value = runCatching { Api.fetchDuas() }.getOrDefault(emptyList())
            .filter { it.category.contains("حج") || it.text.contains("لبيك") }
        // Articles need an exact category match, unlike the substring test used for duas.
        articles.value = runCatching { Api.fetchAllArticles() }.getOrDefault(emptyList())
            .filter { it.category == "حج وعمرة" }
        // This runs after both fetches, even when both failed, so the loading bar always goes
        // away.
        loading.value = false
    }
    val done = settings.hajjDoneSteps
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        BackHeader("دليل الحج والعمرة", onBack)
        Text("المناسك مرتبة خطوة بخطوة — الأدعية والمقالات من محتوى موثق في مكتبة خطاب الإسلامي",
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(8.dp))
        Text("تقدمك: ${done.size} من ${HAJJ_STEPS.size} خطوات", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
        // The fraction is the done count over the step count. For example, 3 done steps gives 3 /
        // 11 ≈ 0.27.
        LinearProgressIndicator(
            progress = { if (HAJJ_STEPS.isEmpty()) 0f else done.size.toFloat() / HAJJ_STEPS.size },
            modifier = Modifier.fillMaxWidth(),
        )
        // This second, indeterminate bar appears only while the lists are loading.
        if (loading.value) LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
        LazyColumn(Modifier.padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The lambda passed for keys reads each step's id.
            items(HAJJ_STEPS.size, key = HajjGuideItemKey({ (it as HajjStep).id }, HAJJ_STEPS),
                contentType = HajjGuideItemType(HajjGuideNullContentType, HAJJ_STEPS)) { index ->
                HajjStepItemContent(HAJJ_STEPS, done, scope, app).Content(index)
            }
            // The "dua-" and "art-" prefixes keep dua keys and article keys from clashing. All of
            // them share one LazyColumn, which needs unique keys.
            if (duas.value.isNotEmpty()) {
                item { HajjGuideDuasHeader() }
                items(duas.value.size, key = HajjGuideDuaKey({ "dua-" + (it as Dua).id }, duas.value),
                    contentType = HajjGuideDuaContentType(HajjGuideNullContentType, duas.value)) { DuaItemContent(duas.value).Content(it) }
            }
            if (articles.value.isNotEmpty()) {
                item { HajjGuideArticlesHeader() }
                // Each row reads its article by index from the current list value.
                items(articles.value.size, key = { "art-" + articles.value[it].id }) { ArticleItem(articles.value[it], onOpenArticle) }
            }
        }
    }
}

/** A section title with a line under it naming where the section's content comes from. */
@Composable
private fun SectionHeader(title: String, subtitle: String) {
    Column {
        SectionTitle(title)
        Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Heading shown above the filtered duas.
 */
@Composable
private fun HajjGuideDuasHeader() {
    SectionHeader(
        title = "أذكار الحج والعمرة",
        subtitle = "من مكتبة الأدعية",
    )
}

/**
 * Heading shown above the filtered articles.
 */
@Composable
private fun HajjGuideArticlesHeader() {
    SectionHeader(
        title = "دروس الحج والعمرة",
        subtitle = "من مكتبة خطاب الإسلامي",
    )
}
