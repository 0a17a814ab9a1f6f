/*
 * Tests the library's browse, search, chapter list, offline download, bookmark and
 * continue-reading flows, moving between screens through a small destination state held in the
 * composition. Each test gets its own stub server, whose in-memory JSON can be extended before the
 * screen loads; teardown points the system properties back at the shared Stub server. Loads are
 * asynchronous, so every wait polls the semantics tree for up to ten seconds, and scrolling waits
 * for the spinners to clear first.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.sendSnapshotChangesFromMainLooper
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.jaltarel.islamic.Stub
import com.jaltarel.islamic.app
import com.jaltarel.islamic.data.AppSettings
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/** The library screens with the real app and a stub server of their own, joined as App.kt joins them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LibraryScreenTest {
    companion object {
        /**
         * Sets up the shared stub before any test, because teardown points the properties back at
         * it.
         */
        @JvmStatic @BeforeClass fun stub() { Stub.server }
    }

    // The compose rule's plain ComponentActivity is not in the app's manifest.
    @get:Rule(order = 0) val activity = object : TestWatcher() {
        // Order 0 makes this run before the compose rule launches its activity.
        override fun starting(d: Description) {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createComposeRule()
    private lateinit var server: StubServer
    private val dao get() = app.db.dao()

    @Before fun start() { server = StubServer().start().setSystemProperties() }
    private val applier = sendSnapshotChangesFromMainLooper()
    /**
     * The stop is wrapped so that a second stop, after the download test stops its server itself,
     * cannot fail the teardown.
     */
    @After fun stop() { applier.dispose(); runCatching { server.stop() }; Stub.server.setSystemProperties() }

    /**
     * dest starts at the requested screen; back callbacks step from the reader to its chapter list
     * and from there to the tabs.
     */
    private fun show(start: Destination = Destination.Tabs) = rule.setContent {
        var dest by remember { mutableStateOf(start) }
        JaltarelTheme {
            when (val d = dest) {
                is Destination.BookChapters -> BookChaptersScreen(app, d.slug, d.title, { dest = Destination.Tabs }) { no, t ->
                    dest = Destination.ChapterReader(d.slug, d.title, no, t)
                }
                is Destination.ChapterReader -> ChapterReaderScreen(app, AppSettings(), d.slug, d.bookTitle, d.no, d.title, { dest = Destination.BookChapters(d.slug, d.bookTitle) }) { n ->
                    dest = Destination.ChapterReader(d.slug, d.bookTitle, n, "")
                }
                else -> LibraryScreen(app, { s, t -> dest = Destination.BookChapters(s, t) }, { s, b, no, t -> dest = Destination.ChapterReader(s, b, no, t) })
            }
        }
    }

    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    private fun waitGone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    // A page is in once its load's spinner is gone; until then a scroll may see the list before or between its writes.
    private fun loaded() = rule.waitUntil(10_000) { rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
    /**
     * Finds the one scrollable node with the given axis, then scrolls until a node with the text
     * is laid out.
     */
    private fun scroll(axis: SemanticsPropertyKey<ScrollAxisRange>, text: String) =
        rule.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(axis)).performScrollToNode(hasText(text))
    private fun list(text: String) = scroll(SemanticsProperties.VerticalScrollAxisRange, text)
    /**
     * Several back buttons can be in the tree; the first one is clicked.
     */
    private fun back() = rule.onAllNodesWithContentDescription("رجوع").onFirst().performClick()

    /**
     * Each chapter's text is its number after a fixed word; with chapters = 0 the array is empty.
     */
    private fun book(slug: String, title: String, category: String, chapters: Int = 0) = JSONObject()
        .put("slug", slug).put("title", title).put("author", "").put("category", category).put("source_name", "").put("license", "")
        .put("chapters", JSONArray((1..chapters).map { JSONObject().put("chapter_no", it).put("title", "").put("text", "نص $it").put("source_ref", "") }))

    @Test
    fun browseFiltersByCategoryAndLoadsMore() {
        // 21 books in a new category, so the last one appears only after a further load.
        repeat(21) { server.db.getJSONArray("books").put(book("t$it", "كتاب تجربة ${it + 1}", "تجربة")) }
        show()
        waitFor("الأربعون النووية")
        waitFor("كل الأقسام")
        // The category chip shows its book count and sits in a horizontal row that has to be
        // scrolled.
        scroll(SemanticsProperties.HorizontalScrollAxisRange, "تجربة (21)")
        rule.onNodeWithText("تجربة (21)").performClick()
        waitFor("كتاب تجربة 1")
        loaded()
        // Once the filter applies, books from other categories are gone.
        rule.onNodeWithText("الأربعون النووية").assertDoesNotExist()
        list("تحميل المزيد")
        rule.onNodeWithText("تحميل المزيد").performClick()
        // The load-more button disappears once every book in the category is loaded.
        waitGone("تحميل المزيد")
        loaded()
        list("كتاب تجربة 21")
    }

    @Test
    fun aTextSearchHitOpensItsChapter() {
        show()
        rule.onNodeWithText("بحث في النصوص").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("التوبة واجبة")
        rule.onNodeWithText("بحث").performClick()
        waitFor("الفصل 2: باب التوبة")
        rule.onNodeWithText("الفصل 2: باب التوبة", substring = true).performClick()
        waitFor("أن يقلع عن المعصية", substring = true)
        rule.onNodeWithText("رياض الصالحين").assertExists()
    }

    @Test
    fun aBooksChaptersLoadMore() {
        // 201 chapters, so the last one needs a further load of the chapter list.
        server.db.getJSONArray("books").put(book("long", "كتاب طويل", "تجربة", chapters = 201))
        show(Destination.BookChapters("long", "كتاب طويل"))
        waitFor("فصل 1")
        list("تحميل المزيد من الفصول")
        rule.onNodeWithText("تحميل المزيد من الفصول").performClick()
        waitGone("تحميل المزيد من الفصول")
        list("فصل 201")
    }

    @Test
    fun aDownloadedBookIsReadWithTheServerStoppedAndItsCopyDeleted() {
        show(Destination.BookChapters("kitab-tawhid", "كتاب التوحيد"))
        waitFor("تنزيل الكتاب أوفلاين")
        rule.onNodeWithText("تنزيل الكتاب أوفلاين").performClick()
        waitFor("تم تنزيل الكتاب", substring = true)
        runBlocking {
            // Both chapters are cached, and the cached book records the same total.
            assertEquals(2, dao.cachedChapterCount("kitab-tawhid"))
            assertEquals(2, dao.cachedBook("kitab-tawhid")!!.totalChapters)
        }
        // A stopped server refuses; the base URL stays on it rather than on the real host.
        server.stop()
        System.setProperty("jaltarel.api.base", server.baseUrl)
        back()
        // The saved tab must list the book from the local copy alone.
        rule.onNodeWithText("المحفوظة").performClick()
        waitFor("كتاب التوحيد")
        rule.onNodeWithText("كتاب التوحيد").performClick()
        waitFor("باب فضل التوحيد وما يكفر من الذنوب")
        rule.onNodeWithText("باب فضل التوحيد وما يكفر من الذنوب").performClick()
        waitFor("أولئك لهم الأمن وهم مهتدون", substring = true)
        back()
        waitFor("حذف النسخة المنزّلة")
        rule.onNodeWithText("حذف النسخة المنزّلة").performClick()
        // Deleting removes both the chapter rows and the book record.
        waitFor("حُذفت النسخة المنزّلة")
        runBlocking {
            assertEquals(0, dao.cachedChapterCount("kitab-tawhid"))
            assertNull(dao.cachedBook("kitab-tawhid"))
        }
    }

    @Test
    fun aChapterBookmarkedWithANoteIsFoundUnderSaved() {
        show(Destination.ChapterReader("arbaeen-nawawi", "الأربعون النووية", 1, ""))
        waitFor("الحديث الأول: إنما الأعمال بالنيات")
        rule.onNodeWithText("ملاحظة على العلامة").performTextInput("أحفظه غدًا")
        rule.onNodeWithContentDescription("علامة").performClick()
        // Waits for the bookmark to be stored before leaving the reader.
        rule.waitUntil(10_000) { runBlocking { dao.bookmarkOf("arbaeen-nawawi", 1) } != null }
        back()
        waitFor("تنزيل الكتاب أوفلاين")
        back()
        rule.onNodeWithText("المحفوظة").performClick()
        waitFor("أحفظه غدًا")
        rule.onNodeWithText("أحفظه غدًا").performClick()
        waitFor("إنما الأعمال بالنيات، وإنما لكل امرئ ما نوى", substring = true)
    }

    @Test
    fun nextChapterMovesOnAndContinueReadingListsTheLastChapterRead() {
        show(Destination.ChapterReader("ajurrumiyya", "متن الآجرومية", 1, "باب الكلام"))
        waitFor("هو اللفظ المركب المفيد بالوضع", substring = true)
        rule.onNodeWithText("الفصل التالي").performClick()
        waitFor("باب الإعراب")
        waitFor("هو تغيير أواخر الكلم", substring = true)
        // Reading chapter 2 must record it as the book's last chapter before the saved tab can
        // list it.
        rule.waitUntil(10_000) { runBlocking { dao.allProgress() }.firstOrNull { it.slug == "ajurrumiyya" }?.lastChapter == 2 }
        back()
        waitFor("تنزيل الكتاب أوفلاين")
        back()
        rule.onNodeWithText("المحفوظة").performClick()
        waitFor("الفصل 2")
        rule.onNodeWithText("الفصل 2").performClick()
        waitFor("هو تغيير أواخر الكلم", substring = true)
    }
}
