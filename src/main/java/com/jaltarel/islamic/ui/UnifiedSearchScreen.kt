/*
 * Builds a screen that runs one query against six sources at once (Quran verses, hadith, books,
 * book texts, fatwas and adhkar) and lists the results in sections. Pressing the button trims the
 * query, cancels any running search and launches a coroutine that starts six `async` lookups, then
 * awaits them in a fixed order and writes each result into remembered state. The `LazyColumn`
 * reads that state, so each section appears once its list is assigned. `loading` and `searched`
 * together decide between the progress bar, the results and the empty-result message.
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
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.Book
import com.jaltarel.islamic.data.Dhikr
import com.jaltarel.islamic.data.Fatwa
import com.jaltarel.islamic.data.Hadith
import com.jaltarel.islamic.data.LibraryHit
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// ───────────────────────── بحث موحَّد واحد عبر كل المصادر ─────────────────────────
@Composable
fun UnifiedSearchScreen(
    app: JaltarelApp,
    onBack: () -> Unit,
    onOpenSurah: (Int) -> Unit,
    onOpenBook: (String, String) -> Unit,
    onOpenChapter: (String, String, Int, String) -> Unit
) {
    // Every value here is remembered across recompositions, so results stay on screen until a
    // later search overwrites them.
    var q by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var searched by remember { mutableStateOf(false) }
    var ayahs by remember { mutableStateOf<List<Ayah>>(emptyList()) }
    // Holds the second half of the ayah search result; the Quran header shows this number, not
    // `ayahs.size`.
    var ayahsTotal by remember { mutableStateOf(0) }
    var hadiths by remember { mutableStateOf<List<Hadith>>(emptyList()) }
    var books by remember { mutableStateOf<List<Book>>(emptyList()) }
    var hits by remember { mutableStateOf<List<LibraryHit>>(emptyList()) }
    var fatwas by remember { mutableStateOf<List<Fatwa>>(emptyList()) }
    var adhkar by remember { mutableStateOf<List<Dhikr>>(emptyList()) }
    // Kept so the next button press can cancel this search before starting another.
    var searchJob by remember { mutableStateOf<Job?>(null) }
    // Kept as a `MutableState` object rather than a delegated var so `FatwaResultItem` can read
    // and write the selection itself.
    val selectedFatwaId = remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        BackHeader("البحث الموحّد", onBack)
        Text(
            "ابحث مرة واحدة في القرآن والحديث والمكتبة والفتاوى والأذكار — كل نتيجة بمصدرها ودرجتها",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth()) {
            OutlinedTextField(
                value = q, onValueChange = { q = it }, singleLine = true,
                label = ComposableSingletonsUnifiedSearchScreen.searchWordLabel, leadingIcon = ComposableSingletonsUnifiedSearchScreen.searchIcon,
                modifier = Modifier.weight(1f)
            )
            // Queries shorter than two characters after trimming are ignored: "  a " becomes "a",
            // length 1, and nothing changes.
            Button(
                onClick = {
                    val term = q.trim()
                    if (term.length >= 2) {
                        // Both flags are set before the launch so the progress bar shows at once
                        // and the empty-result message stays hidden until the search ends.
                        loading = true
                        searched = true
                        // A newer search replaces a running one, which then writes nothing.
                        searchJob?.cancel()
                        // The result lists are not cleared here, so the previous results remain
                        // visible until each await below replaces them.
                        searchJob = scope.launch {
                            // ستة بحوث مستقلة تماماً (مصادر مختلفة) تنفَّذ بالتوازي
                            val ayahJob = async { SearchAyahs(term)() }
                            val hadithJob = async { searchHadiths(term) }
                            val bookJob = async { SearchBooks(term)() }
                            val hitJob = async { searchLibraryHits(term) }
                            val fatwaJob = async { searchFatwas(term) }
                            val adhkarJob = async { SearchAdhkar(app, term)() }
                            // The awaits run in this fixed order, so a slow ayah search delays the
                            // display of the other sections even if their lookups are already
                            // done. If any lookup throws, the later assignments and `loading =
                            // false` are never reached.
                            val (a, t) = ayahJob.await()
                            ayahs = a
                            ayahsTotal = t
                            hadiths = hadithJob.await()
                            books = bookJob.await()
                            hits = hitJob.await()
                            fatwas = fatwaJob.await()
                            adhkar = adhkarJob.await()
                            loading = false
                        }
                    }
                },
                modifier = Modifier.padding(start = 8.dp, top = 8.dp)
            ) { ComposableSingletonsUnifiedSearchScreen.searchIcon(); ComposableSingletonsUnifiedSearchScreen.searchButtonLabel(this) }
        }
        // Shown for the whole time between the button press and the last assignment.
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 8.dp))

        // Each section is added only when its list is non-empty. Each key carries its own prefix
        // ("a-", "h-", "b-", "t-", "f-", "d-"), so ids shared across sources still give unique
        // keys in the list.
        LazyColumn(Modifier.padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (ayahs.isNotEmpty()) {
                item { SectionTitle("القرآن الكريم (${ayahsTotal})") }
                items(ayahs.size, key = AyahResultsKey({ "a-${it.globalNumber}" }, ayahs),
                    contentType = AyahResultsContentType(AyahResultsNullContentType, ayahs)) { AyahResultItem(ayahs, onOpenSurah)(this, it) }
            }
            if (hadiths.isNotEmpty()) {
                item(content = ComposableSingletonsUnifiedSearchScreen.hadithHeader)
                items(hadiths.size, key = ItemKeyFunction({ "h-${it.id}" }, hadiths),
                    contentType = ItemContentTypeFunction(NullContentTypeFunction, hadiths)) { HadithResultItem(hadiths)(this, it) }
            }
            if (books.isNotEmpty()) {
                item(content = ComposableSingletonsUnifiedSearchScreen.booksHeader)
                items(books.size, key = ItemKeyAdapter({ "b-${it.slug}" }, books),
                    contentType = BookItemsContentType(NullItemContentType, books)) { BookItemContent(books, onOpenBook)(this, it) }
            }
            if (hits.isNotEmpty()) {
                item(content = ComposableSingletonsUnifiedSearchScreen.bookTextsHeader)
                // Library hits have no single id, so the key joins book slug, chapter number and
                // the excerpt's hash: slug "x" and chapter 3 give "t-x-3-" followed by that hash.
                items(hits.size, key = LibraryHitResultsKey({ "t-${it.bookSlug}-${it.chapterNo}-${it.excerpt.hashCode()}" }, hits),
                    contentType = LibraryHitResultsContentType(LibraryHitResultsNullContentType, hits)) { LibraryHitResultItem(hits, onOpenChapter)(this, it) }
            }
            if (fatwas.isNotEmpty()) {
                item(content = ComposableSingletonsUnifiedSearchScreen.fatwasHeader)
                items(fatwas.size, key = FatwaResultsKey({ "f-${it.id}" }, fatwas),
                    contentType = FatwaResultsContentType(FatwaResultsNullContentType, fatwas)) { FatwaResultItem(fatwas, selectedFatwaId)(this, it) }
            }
            if (adhkar.isNotEmpty()) {
                item(content = ComposableSingletonsUnifiedSearchScreen.adhkarHeader)
                items(adhkar.size, key = DhikrResultsKey({ "d-${it.id}" }, adhkar),
                    contentType = DhikrResultsContentType(NullContentType, adhkar)) { DhikrResultItem(adhkar)(this, it) }
            }
            // Shows only after at least one search has finished with all six lists empty; before
            // the first search the list stays blank.
            if (searched && !loading
                && ayahs.isEmpty() && hadiths.isEmpty() && books.isEmpty()
                && hits.isEmpty() && fatwas.isEmpty() && adhkar.isEmpty()) {
                item(content = ComposableSingletonsUnifiedSearchScreen.noResultsText)
            }
        }
    }

}

/**
 * Bold title with top padding that separates one result section from the items of the section
 * before it.
 */
@Composable
fun SectionTitle(text: String) {
    Text(
        text,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 8.dp)
    )
}
