/*
 * Three library screens share this file: the tabbed catalogue, a book's chapter list with offline
 * download, and the chapter reader, plus the card content and open actions used by the saved tab.
 * Each screen keeps its data in remembered Compose state and fills it from Api over the network or
 * from app.db.dao() on the device. The screens never navigate themselves; they call the
 * onOpenBook, onOpenChapter, onGoToChapter and onBack callbacks. A download writes every chapter
 * to the chapter cache before it writes the book row, and the reader tries that cache before the
 * network.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.data.Book
import com.jaltarel.islamic.data.BookCache
import com.jaltarel.islamic.data.Bookmark
import com.jaltarel.islamic.data.Chapter
import com.jaltarel.islamic.data.ChapterCache
import com.jaltarel.islamic.data.ChapterDetail
import com.jaltarel.islamic.data.LibraryCategory
import com.jaltarel.islamic.data.LibraryHit
import com.jaltarel.islamic.data.ReadingProgress
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.allSectionsText
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.backIcon
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.bookmarkNoteLabel
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.bookmarksHeader
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.browseBooksTabText
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.continueReadingHeader
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.downloadBookButtonContent
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.downloadedBooksHeader
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.loadMoreButtonContent
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.loadMoreChaptersButtonContent
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.nextChapterButtonContent
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.noDownloadedBooksText
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.previousChapterButtonContent
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.readerBackIcon
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.savedTabText
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.searchButtonContent
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.searchIcon
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.searchTextsTabText
import com.jaltarel.islamic.ui.ComposableSingletonsLibraryScreen.secondLoadMoreButtonContent
import kotlinx.coroutines.launch

/**
 * The library tab: browse the catalogue by category, search inside the texts, and the saved
 * part (continue reading, bookmarks, offline books). One search field serves the first two tabs.
 */
@Composable
fun LibraryScreen(
    app: JaltarelApp,
    onOpenBook: (String, String) -> Unit,
    onOpenChapter: (String, String, Int, String) -> Unit,
) {
    // Every load and save below runs on this scope, which Compose cancels when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // 0 is browse, 1 is text search, 2 is saved, matching the three Tab calls below.
    var tab by remember { mutableStateOf(0) }
    var query by remember { mutableStateOf("") }
    var categories by remember { mutableStateOf<List<LibraryCategory>>(emptyList()) }
    // "" is «كل الأقسام».
    var category by remember { mutableStateOf("") }
    var books by remember { mutableStateOf<List<Book>>(emptyList()) }
    // The server's total for the current query and category; a "load more" button shows while
    // books.size is below it, for example 20 held of 45.
    var booksTotal by remember { mutableStateOf(0) }
    var hits by remember { mutableStateOf<List<LibraryHit>>(emptyList()) }
    var hitsTotal by remember { mutableStateOf(0) }
    var progress by remember { mutableStateOf<List<ReadingProgress>>(emptyList()) }
    var bookmarks by remember { mutableStateOf<List<Bookmark>>(emptyList()) }
    var offline by remember { mutableStateOf<List<BookCache>>(emptyList()) }
    // One flag serves both loadBooks and searchTexts and drives the spinner above the list.
    var loading by remember { mutableStateOf(false) }
    // Set by a failed fetch and cleared by the next successful one; it is hidden on the saved tab.
    var error by remember { mutableStateOf<String?>(null) }

    // Both lists page on what they already hold; a reset starts again at offset 0.
    fun loadBooks(reset: Boolean) = scope.launch {
        // Set before the request and cleared after runCatching, so it is cleared on failure as
        // well as on success.
        loading = true
        runCatching {
            // Pages of 20: with 40 books held and reset false, the offset is 40 and the result is
            // appended to give 60; a reset asks for offset 0 and replaces the list.
            val (list, t) = Api.fetchBooksPage(query, 20, if (reset) 0 else books.size, category)
            books = if (reset) list else books + list
            booksTotal = t
            error = null
        }.onFailure { error = "تعذر تحميل الكتب — تحقق من الاتصال" }
        loading = false
    }

    fun searchTexts(reset: Boolean) = scope.launch {
        loading = true
        runCatching {
            // Text search takes only the query; the category chips do not narrow it.
            val (list, t) = Api.searchLibraryText(query, 20, if (reset) 0 else hits.size)
            hits = if (reset) list else hits + list
            hitsTotal = t
            error = null
        }.onFailure { error = "تعذر البحث في النصوص — تحقق من الاتصال" }
        loading = false
    }

    // Fetched once per screen; a failure is swallowed, leaving only the «all» chip.
    LaunchedEffect(Unit) { runCatching { categories = Api.fetchLibraryCategories() } }
    // Also runs on first composition with category "", so the first page of all books loads at
    // start. loadBooks launches on the screen scope, so a load still running is not cancelled when
    // the category changes again.
    LaunchedEffect(category) { loadBooks(true) }
    // The saved part is read again each time its tab opens, so it shows what the reader just did.
    LaunchedEffect(tab) {
        // The three reads run in order inside one runCatching; if one throws, it and the later
        // lists keep their earlier values.
        if (tab == 2) runCatching {
            val dao = app.db.dao()
            progress = dao.allProgress()
            bookmarks = dao.bookmarks()
            offline = dao.cachedBooks()
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("المكتبة", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        TabRow(selectedTabIndex = tab) {
            Tab(tab == 0, { tab = 0 }, text = browseBooksTabText)
            Tab(tab == 1, { tab = 1 }, text = searchTextsTabText)
            Tab(tab == 2, { tab = 2 }, text = savedTabText)
        }
        // The search row is hidden on the saved tab; query is shared, so text typed on one tab is
        // still there on the other.
        if (tab != 2) Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Typing only updates query; nothing is fetched until the button is pressed.
            OutlinedTextField(query, { query = it }, Modifier.weight(1f), leadingIcon = searchIcon, singleLine = true)
            // Always a reset, so a new search starts again at offset 0 on the current tab.
            Button(onClick = { if (tab == 0) loadBooks(true) else searchTexts(true) }, content = searchButtonContent)
        }
        if (tab == 0) LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            item { FilterChip(category == "", { category = "" }, label = allSectionsText) }
            // Chips are keyed by category name, and lazy list keys must be unique, so each name
            // must appear once.
            items(categories.size, SectionItemsKey({ (it as LibraryCategory).name }, categories), SectionItemsContentType(SectionItemsNullContentType, categories)) {
                val c = categories[it]
                // Selecting a chip changes category, which restarts the LaunchedEffect above and
                // reloads the books; the label shows the name and its total, e.g. "name (12)".
                FilterChip(category == c.name, { category = c.name }, label = { Text("${c.name} (${c.total})") })
            }
        }
        if (loading) CircularProgressIndicator()
        // The error stays in state on the saved tab but is only drawn on the other two.
        error?.let { if (tab != 2) Text(it, color = MaterialTheme.colorScheme.error) }
        // weight(1f) gives the list the height left under the header, tabs and chips.
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (tab) {
                0 -> {
                    // Book rows have no key, so they are identified by position.
                    items(books.size, contentType = BookItemsContentType(LibraryScreenItemType, books)) { BookItemContent(books, onOpenBook)(this, it) }
                    // Appends the next page after the books already held.
                    if (books.size < booksTotal) item { Button({ loadBooks(false) }, Modifier.fillMaxWidth(), content = loadMoreButtonContent) }
                }
                // Several hits can come from one chapter, so the excerpt is part of the key.
                1 -> {
                    // For example slug "x", chapter 3 and an excerpt give the key "x/3/" followed
                    // by that excerpt's hash code.
                    items(hits.size, ChapterItemsKey({ "${it.bookSlug}/${it.chapterNo}/${it.excerpt.hashCode()}" }, hits), ChapterItemsContentType(ChapterItemsNullContentType, hits)) { ChapterItem(hits, onOpenChapter)(this, it) }
                    if (hits.size < hitsTotal) item { Button({ searchTexts(false) }, Modifier.fillMaxWidth(), content = secondLoadMoreButtonContent) }
                }
                else -> {
                    item(content = continueReadingHeader)
                    // Keyed by slug alone, so each book must appear once in the progress list.
                    items(progress.size, ProgressItemsKey({ it.slug }, progress), ProgressItemsContentType(ProgressItemsNullContentType, progress)) { ProgressItem(progress, onOpenChapter)(this, it) }
                    item(content = bookmarksHeader)
                    // Keyed by slug and chapter number, so each chapter must appear once among the
                    // bookmarks.
                    items(bookmarks.size, BookmarkItemsKey({ "${it.slug}/${it.no}" }, bookmarks), BookmarkItemsContentType(ProgressItemsNullContentType, bookmarks)) { BookmarkItem(bookmarks, onOpenChapter)(this, it) }
                    item(content = downloadedBooksHeader)
                    // Only the empty-state line is added; the items call after it then adds zero
                    // rows.
                    if (offline.isEmpty()) item(content = noDownloadedBooksText)
                    // Offline book rows have no key and are identified by position.
                    items(offline.size) { OfflineBookItem(offline, onOpenBook)(this, it) }
                }
            }
        }
    }
}

/** A bookmark opens its chapter. */
internal fun bookmarkOpenAction(onOpenChapter: (String, String, Int, String) -> Unit, b: Bookmark): () -> Unit =
    { onOpenChapter(b.slug, b.bookTitle, b.no, b.chapterTitle) }

@Composable
internal fun bookmarkCardContent(b: Bookmark) {
    Column(Modifier.padding(14.dp)) {
        Text(b.bookTitle, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        Text("الفصل ${b.no}: ${b.chapterTitle}", style = MaterialTheme.typography.bodySmall)
        // A blank note adds no line, so a bookmark without a note shows two lines.
        if (b.note.isNotBlank()) Text(b.note, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Continue reading opens the last chapter read; its title comes with the chapter. */
internal fun progressOpenAction(onOpenChapter: (String, String, Int, String) -> Unit, p: ReadingProgress): () -> Unit =
    { onOpenChapter(p.slug, p.bookTitle, p.lastChapter, "") }

@Composable
internal fun progressCardContent(p: ReadingProgress) {
    Column(Modifier.padding(14.dp)) {
        Text(p.bookTitle, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        // Only the chapter number is shown, because progress does not hold the chapter's title.
        Text("الفصل ${p.lastChapter}", style = MaterialTheme.typography.bodySmall)
    }
}

/** An offline book opens its chapters. */
internal fun offlineBookOpenAction(onOpenBook: (String, String) -> Unit, c: BookCache): () -> Unit =
    { onOpenBook(c.slug, c.title) }

/** An offline book's card shows what the catalogue card shows. */
internal fun offlineBookCardContent(c: BookCache): @Composable ColumnScope.() -> Unit =
    { bookCardContent(Book(c.slug, c.title, c.author, c.category, c.sourceName, c.license)) }

/**
 * A book's details and chapters. «تنزيل الكتاب أوفلاين» stores every chapter in chapter_cache and
 * the book in book_cache; offline, the details and chapter titles come from that copy.
 */
@Composable
fun BookChaptersScreen(app: JaltarelApp, slug: String, title: String, onBack: () -> Unit, onOpenChapter: (Int, String) -> Unit) {
    val scope = rememberCoroutineScope()
    val dao = app.db.dao()
    var book by remember { mutableStateOf<Book?>(null) }
    // Kept as MutableState objects rather than delegates because FetchMoreChapters and
    // ClearBookCache receive them and write into them.
    val chapters = remember { mutableStateOf<List<Chapter>>(emptyList()) }
    val cachedCount = remember { mutableStateOf(0) }
    val status = remember { mutableStateOf("") }
    var downloading by remember { mutableStateOf(false) }

    // Restarts for each slug. The cached row is read first so it can stand in for the book, and
    // later for the chapter list, when the server has nothing.
    LaunchedEffect(slug) {
        val cached = dao.cachedBook(slug)
        // Api.fetchBook wins when it returns a book; if both it and the cache give null, book
        // stays null and no details or download button appear.
        val found = Api.fetchBook(slug) ?: cached?.let {
            Book(it.slug, it.title, it.author, it.category, it.sourceName, it.license, null, it.sourceUrl, it.reuseBasis, totalChapters = it.totalChapters)
        }
        // Loads the first page of the chapter index into chapters.
        FetchMoreChapters(slug, chapters)()
        // Offline fallback: with totalChapters 5 and only chapters 1 to 3 cached, mapNotNull skips
        // 4 and 5 and the list holds three titles.
        if (chapters.value.isEmpty() && cached != null) {
            chapters.value = (1..cached.totalChapters).mapNotNull { dao.cachedChapter(slug, it) }.map { Chapter(it.no, it.title) }
        }
        // The download button shows with the book, only once the first page is in: a download started earlier
        // would fetch that page a second time.
        book = found
        // Counted from the database, so it covers chapters stored by an earlier or an unfinished
        // download.
        cachedCount.value = dao.cachedChapterCount(slug)
    }

    fun download(b: Book) = scope.launch {
        downloading = true
        // The whole index first (stopping if a page adds nothing), then each chapter's text.
        while (chapters.value.size < b.totalChapters) {
            val had = chapters.value.size
            FetchMoreChapters(slug, chapters)()
            if (chapters.value.size == had) break
        }
        val all = chapters.value
        // Chapters are fetched one at a time. Each is stored before the next is fetched, so a stop
        // part-way keeps the ones already saved, but no book row is written.
        for ((i, c) in all.withIndex()) {
            val d = Api.fetchChapter(slug, c.no)
            // On the first failed chapter the download stops, the message names that chapter and
            // the button is enabled again.
            if (d == null) {
                status.value = "تعذر تنزيل الفصل ${c.no} — تحقق من الاتصال"
                downloading = false
                return@launch
            }
            // A blank title from the server falls back to the title from the index.
            dao.insertChapterCache(listOf(ChapterCache(slug, c.no, d.title.ifBlank { c.title }, d.text, d.sourceRef)))
            cachedCount.value = dao.cachedChapterCount(slug)
            // Shows the count done, for example "3 / 50" after the third of fifty chapters.
            status.value = "جارٍ التنزيل… ${i + 1} / ${all.size}"
        }
        // The book row is written only after every chapter has been stored, stamped with the
        // current time in milliseconds.
        dao.upsertBookCache(BookCache(b.slug, b.title, b.author, b.category, b.sourceName, b.sourceUrl, b.reuseBasis, b.license, b.totalChapters, System.currentTimeMillis()))
        status.value = "تم تنزيل الكتاب — يُقرأ الآن دون اتصال"
        downloading = false
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            IconButton(onClick = onBack, content = backIcon)
            Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
        }
        book?.let { b ->
            bookCardContent(b)
            // Blank parts are dropped before joining: a category and a blank reuse basis give
            // "category • 12 فصل", because the chapter count is never blank.
            Text(
                listOf(b.category, "${b.totalChapters} فصل", b.reuseBasis).filter { it.isNotBlank() }.joinToString(" • "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Disabled while a download runs so that two downloads cannot start at once on the
            // same book.
            Button(onClick = { download(b) }, enabled = !downloading, content = downloadBookButtonContent)
        }
        // Shown whenever any chapter of this book is stored, even after a download that stopped
        // part-way.
        if (cachedCount.value > 0) Row(verticalAlignment = Alignment.CenterVertically) {
            Text("منزّل أوفلاين: ${cachedCount.value} فصل", style = MaterialTheme.typography.bodyMedium)
            // ClearBookCache receives cachedCount and status, so it can update this row and the
            // message.
            TextButton(onClick = { scope.launch { ClearBookCache(app, slug, cachedCount, status)() } }) { Text("حذف النسخة المنزّلة") }
        }
        if (status.value.isNotBlank()) Text(status.value, style = MaterialTheme.typography.bodySmall)
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val list = chapters.value
            // Chapter rows are keyed by chapter number.
            items(list.size, ItemKeyOf({ it.no }, list), ItemContentTypeOf(ChapterItemsNullContentType, list)) { ChapterItemContent(list, onOpenChapter)(this, it) }
            // With no book yet the limit is 0, so the button stays hidden until the details are
            // in.
            if (list.size < (book?.totalChapters ?: 0)) item {
                Button({ scope.launch { FetchMoreChapters(slug, chapters)() } }, Modifier.fillMaxWidth(), content = loadMoreChaptersButtonContent)
            }
        }
    }
}

/**
 * One chapter, from the offline copy when there is one, else from the server, in the library
 * font size. Opening it records the reading progress; a bookmark keeps the note typed above.
 */
@Composable
fun ChapterReaderScreen(
    app: JaltarelApp,
    settings: AppSettings,
    slug: String,
    bookTitle: String,
    no: Int,
    title: String,
    onBack: () -> Unit,
    onGoToChapter: (Int) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Another chapter comes into this same screen with a new no, so the state is keyed on it.
    var chapter by remember(slug, no) { mutableStateOf<ChapterDetail?>(null) }
    var error by remember(slug, no) { mutableStateOf<String?>(null) }
    val chapterTitle = remember(slug, no) { mutableStateOf(title) }
    val bookmarked = remember(slug, no) { mutableStateOf(false) }
    val note = remember(slug, no) { mutableStateOf("") }

    LaunchedEffect(slug, no) {
        val dao = app.db.dao()
        // Only a stored bookmark changes these; because the state is keyed, a chapter without one
        // starts with no bookmark and an empty note.
        dao.bookmarkOf(slug, no)?.let { bookmarked.value = true; note.value = it.note }
        // The cached copy is tried first, so a downloaded chapter opens without the network.
        val d = dao.cachedChapter(slug, no)?.let { ChapterDetail(it.no, it.title, it.text, it.sourceRef) }
            ?: Api.fetchChapter(slug, no)
        if (d == null) {
            error = "تعذر تحميل الفصل — تحقق من الاتصال"
        } else {
            chapter = d
            // A title passed in by the caller is kept; a blank one, such as the one continue
            // reading passes, takes the title of the loaded chapter.
            if (chapterTitle.value.isBlank()) chapterTitle.value = d.title
            // Progress is written only after a successful load, recording this chapter as the last
            // one read with the current time.
            dao.upsertProgress(ReadingProgress(slug, bookTitle, no, System.currentTimeMillis()))
        }
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            IconButton(onClick = onBack, content = readerBackIcon)
            Column(Modifier.weight(1f).padding(top = 4.dp)) {
                // Until a title is known, the heading shows "فصل" followed by the chapter number.
                Text(chapterTitle.value.ifBlank { "فصل $no" }, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(bookTitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // ToggleBookmark gets the state holders, so it can flip the icon and use the current
            // title and note.
            IconButton(onClick = { scope.launch { ToggleBookmark(app, slug, no, bookTitle, bookmarked, chapterTitle, note)() } }) {
                Icon(if (bookmarked.value) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder, contentDescription = "علامة")
            }
        }
        // Edits change only the note state; nothing on this screen saves them by itself.
        OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = bookmarkNoteLabel, singleLine = true)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            val d = chapter
            when {
                // An error takes precedence over the spinner; with no error and no chapter yet,
                // the spinner shows.
                error != null -> Text(error!!, color = MaterialTheme.colorScheme.error)
                d == null -> CircularProgressIndicator()
                else -> {
                    val size = settings.libraryFontSize
                    // Line height is 1.8 times the font size: a size of 20 gives 36 sp.
                    Text(d.text, style = MaterialTheme.typography.bodyLarge.copy(fontSize = size.sp, lineHeight = (size * 1.8f).sp))
                    if (d.sourceRef.isNotBlank()) Text("المصدر: ${d.sourceRef}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled on chapter 1, so no chapter number below 1 is requested.
            Button(onClick = { onGoToChapter(no - 1) }, Modifier.weight(1f), enabled = no > 1, content = previousChapterButtonContent)
            // No upper limit is checked here; the caller decides what happens past the last
            // chapter.
            Button(onClick = { onGoToChapter(no + 1) }, Modifier.weight(1f), content = nextChapterButtonContent)
        }
    }
}
