/*
 * Compose screens that show reading content: an article reader, category-filtered article lists,
 * duas and adhkar matched to a chosen feeling, greeting cards, and a kids' page of short surahs
 * and activities. Each list screen keeps its own remembered state, loads data through Api in a
 * coroutine, filters it in memory, and shows a progress indicator until loading is cleared. Every
 * fetch is wrapped in runCatching, so a network or parse failure becomes an empty list rather than
 * a crash. The feeling screen also reads and fills the local adhkar table through app.db.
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Article
import com.jaltarel.islamic.data.Dhikr
import com.jaltarel.islamic.data.Dua
import kotlinx.coroutines.launch

/**
 * Only the body Text gets the scroll modifier, so the header and the source and category lines
 * stay in place while a long article scrolls beneath them.
 */
@Composable fun ArticleReaderScreen(article: Article, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.Top, Alignment.Start) {
        BackHeader(article.title, onBack)
        if(article.source.isNotBlank()) Text("المصدر: ${article.source}", color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.bodySmall)
        if(article.category.isNotBlank()) Text("التصنيف: ${article.category}", color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        Text(article.body, Modifier.verticalScroll(rememberScrollState()), style=MaterialTheme.typography.bodyLarge.copy(fontSize=18.sp, lineHeight=30.sp))
    }
}
/**
 * Category matching is exact: an article is kept only when its category string equals one of the
 * entries in categories.
 */
@Composable fun CategoryArticlesScreen(title: String, categories: List<String>, onBack: () -> Unit, onOpenArticle: (Article)->Unit) {
    var articles by remember { mutableStateOf<List<Article>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Keying the effect on categories reloads the list when the caller passes a different list. It
    // does not reload on recomposition with the same list.
    LaunchedEffect(categories) {
        // The whole article set is fetched and then filtered on the device. A failed fetch leaves
        // an empty list, so the screen shows the no-articles message, not an error.
        val all = runCatching { Api.fetchAllArticles() }.getOrDefault(emptyList())
        articles = all.filter { it.category in categories }
        loading = false
    }
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.Top, Alignment.Start) {
        BackHeader(title, onBack)
        Text("محتوى موثق من مكتبة خطاب الإسلامي — كل مقال بمصدره", color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.bodySmall)
        if(loading) CircularProgressIndicator(Modifier.padding(top=12.dp))
        else if(articles.isEmpty()) Text("لا توجد مقالات في هذا القسم بعد")
        else LazyColumn(Modifier.padding(top=10.dp), verticalArrangement=Arrangement.spacedBy(8.dp)) {
            items(articles.size, key=ArticleItemKey(articles) { it.id }, contentType=ArticleItemContentType(articles, ArticleItemsNullContentType)) { ArticleItemContent(articles, onOpenArticle)(this, it) }
        }
    }
}

// دعاء حسب الشعور: لكل شعور كلمات تُطابق نصوص الأدعية والأذكار وعناوينها
data class Feeling(val name: String, val keywords: List<String>)
/**
 * There are eight feelings, and the chip rows below split them as the first four and the remaining
 * four. Keywords are matched as plain substrings, so a short keyword also matches inside longer
 * words.
 */
private val FEELINGS = listOf(
    Feeling("حزن وهمّ", listOf("حزن","هم","غم","كرب")),
    Feeling("خوف وقلق", listOf("خوف","قلق","أمان","حفظ")),
    Feeling("رزق وفرج", listOf("رزق","فرج","دين")),
    Feeling("شفاء وعافية", listOf("شفاء","مرض","عافية","ألم")),
    Feeling("مغفرة وتوبة", listOf("مغفرة","توبة","استغفار","ذنب")),
    Feeling("فرح وشكر", listOf("شكر","حمد","نعمة")),
    Feeling("نجاح وتوفيق", listOf("توفيق","نجاح","يسر")),
    Feeling("هداية وثبات", listOf("هداية","ثبات","قلب"))
)
@Composable fun DuaByFeelingScreen(app: JaltarelApp, onBack: () -> Unit) {
    var selected by remember { mutableStateOf<Feeling?>(null) }
    var duas by remember { mutableStateOf<List<Dua>>(emptyList()) }
    var adhkar by remember { mutableStateOf<List<Dhikr>>(emptyList()) }
    var loading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    /**
     * Each call sets selected and loading at once, so the chosen chip highlights and the spinner
     * shows before any data arrives.
     */
    fun load(f: Feeling) {
        selected = f; loading = true
        scope.launch {
            val all = runCatching { Api.fetchDuas() }.getOrDefault(emptyList())
            // A later chip tap owns the results, so this load stops once another is chosen.
            if (selected != f) return@launch
            // A dua is kept when any keyword appears in its text or its title. Duas are not
            // capped, unlike the adhkar below.
            duas = all.filter { d -> f.keywords.any { k -> d.text.contains(k) || d.title.contains(k) } }
            val dao = app.db.dao()
            var stored = dao.allAdhkar()
            // تعبئة الأذكار من الخادم عند خلو قاعدة البيانات المحلية
            if(stored.isEmpty()) { runCatching { dao.insertAdhkar(Api.fetchAdhkar()) }; stored = dao.allAdhkar() }
            // This is checked again because the database reads and the fetch suspend, and the user
            // may pick another feeling meanwhile. A superseded load returns with loading still
            // true, and the newer load clears it.
            if (selected != f) return@launch
            // At most 20 matching adhkar are shown, taken in the order the database returns them.
            adhkar = stored.filter { a -> f.keywords.any { k -> a.text.contains(k) || a.title.contains(k) } }.take(20)
            loading = false
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.Top, Alignment.Start) {
        BackHeader("دعاء حسب الشعور", onBack)
        Text("اختر شعورك وسنعرض أدعية وأذكارًا موثقة من مكتبة خطاب الإسلامي تطابق كلماتها شعورك — مع مصدر كل دعاء", color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement=Arrangement.spacedBy(6.dp)) { FEELINGS.take(4).forEach { f -> FilterChip(selected == f, onClick={ load(f) }, label={Text(f.name)}) } }
        Row(horizontalArrangement=Arrangement.spacedBy(6.dp)) { FEELINGS.drop(4).forEach { f -> FilterChip(selected == f, onClick={ load(f) }, label={Text(f.name)}) } }
        if(loading) CircularProgressIndicator(Modifier.padding(top=12.dp))
        else LazyColumn(Modifier.padding(top=10.dp), verticalArrangement=Arrangement.spacedBy(8.dp)) {
            // The no-match message needs a non-null selection, so nothing appears before the first
            // chip is tapped.
            if(selected!=null && duas.isEmpty() && adhkar.isEmpty()) item { Text("لا توجد أدعية/أذكار مطابقة لهذا الشعور بعد — جرّب موضوعًا آخر") }
            // Dua keys start with "d-" and dhikr keys with "a-", so a dua and a dhikr with the
            // same id still get distinct keys in this single LazyColumn.
            items(duas.size, key=DuaItemKey({ "d-"+(it as Dua).id }, duas), contentType=DuaItemContentType(DuaItemsNullContentType, duas)) { DuaItemContent(duas)(this, it) }
            items(adhkar.size, key=DhikrItemKey({ "a-"+(it as Dhikr).id }, adhkar), contentType=DhikrItemContentType(DhikrItemsNullContentType, adhkar)) { DhikrItemContent(adhkar)(this, it) }
        }
    }
}

// بطاقات التهنئة: الأدعية المصنفة «بطاقات تهنئة» معروضة كبطاقات قابلة للمشاركة
@Composable fun GreetingCardsScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    var cards by remember { mutableStateOf<List<Dua>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on Unit, this runs once each time the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        val all = runCatching { Api.fetchDuas() }.getOrDefault(emptyList())
        // Only duas whose category equals this exact string become cards. A failed fetch gives an
        // empty, silent list with no message.
        cards = all.filter { it.category == "بطاقات تهنئة" }
        loading = false
    }
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.Top, Alignment.Start) {
        BackHeader("بطاقات التهنئة", onBack)
        Text("بطاقات من محتوى موثق في مكتبة خطاب الإسلامي — شاركها مع من تحب", color=MaterialTheme.colorScheme.onSurfaceVariant, style=MaterialTheme.typography.bodySmall)
        if(loading) CircularProgressIndicator(Modifier.padding(top=12.dp))
        else LazyColumn(Modifier.padding(top=10.dp), verticalArrangement=Arrangement.spacedBy(10.dp)) {
            items(cards.size, key=ItemKeyAdapter({ it.id }, cards), contentType=ItemContentTypeAdapter(GreetingCardsNullContentType, cards)) { GreetingCardItem(cards, ctx)(this, it) }
        }
    }
}

// وضع الأطفال: سور قصيرة للحفظ وأنشطة بسيطة مع مكافأة نجوم للتشجيع
@Composable fun KidsModeScreen(app: JaltarelApp, settings: AppSettings, onBack: () -> Unit, onOpenSurah: (Int)->Unit) {
    // The scope is handed to the row composables, which launch their own coroutines with it.
    val scope = rememberCoroutineScope()
    // Each pair is a surah number and its name. The number becomes the item key and is what
    // onOpenSurah receives, so numbers must not repeat in this list.
    val kidsSurahs = listOf(
        1 to "الفاتحة", 93 to "الضحى", 94 to "الشرح", 95 to "التين", 96 to "العلق",
        97 to "القدر", 99 to "الزلزلة", 100 to "العاديات", 101 to "القارعة", 102 to "التكاثر",
        103 to "العصر", 104 to "الهمزة", 105 to "الفيل", 106 to "قريش", 107 to "الماعون",
        108 to "الكوثر", 109 to "الكافرون", 110 to "النصر", 111 to "المسد", 112 to "الإخلاص",
        113 to "الفلق", 114 to "الناس"
    )
    val kidsAdvice = listOf(
        "قل «بسم الله» قبل الأكل",
        "قل «الحمد لله» بعد الأكل",
        "صلِّ الصلوات الخمس مع أهلك",
        "قل «سبحان الله» عشر مرات",
        "ادعُ لوالديك بالخير"
    )
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.Top, Alignment.Start) {
        BackHeader("وضع الأطفال", onBack)
        // The star count is read from settings when this composes, so the displayed total depends
        // on settings being recomposed after an update.
        Text("سور قصيرة للحفظ وأنشطة بسيطة — كل نشاط منجز يمنح نجمة. نجومك: ${settings.kidsStars} ⭐", fontWeight=FontWeight.Bold, style=MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(10.dp))
        LazyColumn(verticalArrangement=Arrangement.spacedBy(8.dp)) {
            item { Text("📖 سور للحفظ", fontWeight=FontWeight.Bold) }
            // The lambda takes the pair's first element, the surah number, as the LazyColumn key.
            items(kidsSurahs.size, key=KidsModeItemKey({ (it as Pair<*, *>).first!! }, kidsSurahs),
                contentType=KidsModeItemContentType(KidsModeNullContentType, kidsSurahs)) { i ->
                SurahItem(kidsSurahs[i], onOpenSurah, scope, app)
            }
            item { Text("🤲 أذكار وتربية", fontWeight=FontWeight.Bold) }
            // Advice strings are their own keys, so two identical entries would give duplicate
            // keys, which LazyColumn does not allow.
            items(kidsAdvice.size, key=KidsModeItemKey({ it!! }, kidsAdvice),
                contentType=KidsModeItemContentType(KidsModeNullContentType, kidsAdvice)) { i ->
                Card(colors=CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceVariant), modifier=Modifier.fillMaxWidth()) {
                    // Its «تم ⭐» button adds one to settings.kidsStars.
                    KidsModeActivityRow(kidsAdvice[i], scope, app)
                }
            }
        }
    }
}
