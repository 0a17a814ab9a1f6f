/*
 * Tests the Room DAO on a real SQLite file under Robolectric. Each test starts from a deleted
 * jaltarel.db and opens a fresh database through dao(). It then checks which keys make a second
 * write replace the row, and the order each query returns. The database that dao() opens is kept
 * in db so @After can close it. The last test writes a version-1 file by hand before dao() runs,
 * so Room has to migrate it rather than create it.
 */
package com.jaltarel.islamic.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.awaitStart
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Real Room on Robolectric's native SQLite, through AppDatabase.create(context).dao(). */
@RunWith(RobolectricTestRunner::class)
class ContentDaoTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Null until dao() runs, so a test that fails before opening the database still gets through
     * close() without an exception.
     */
    private var db: AppDatabase? = null
    private fun dao(): ContentDao = AppDatabase.create(ctx).also { db = it }.dao()

    /** The app's own start opens jaltarel.db too: let it finish and start each test from no file. */
    @Before fun noAppDatabase() {
        (ctx as JaltarelApp).run { awaitStart(); db.close() }
        // The app's own database is closed just before this, so the file can go; Room then creates
        // the latest schema from nothing, and the migration test can put its own version-1 file
        // here first.
        ctx.deleteDatabase("jaltarel.db")
    }

    /**
     * The safe call covers tests that never reached dao().
     */
    @After fun close() { db?.close() }

    @Test
    fun contentCacheReplacesOnKeyAndReadsInTheImplOrder() = runBlocking {
        val dao = dao()
        // Surah 2 goes in before surah 1, yet the read below gives 1 then 2, so surahs() sorts by
        // number and not by insertion. The surah-1 row here has placeholder values.
        dao.insertSurahs(listOf(Surah(2, "البقرة", "Al-Baqarah", "Medinan", 286, "s"), Surah(1, "x", "x", "x", 0, "s")))
        // Same primary key 1: the assertions expect this row to replace the placeholder, not to be
        // ignored or duplicated.
        dao.insertSurahs(listOf(Surah(1, "الفاتحة", "Al-Fatiha", "Meccan", 7, "s")))
        assertEquals(listOf(1, 2), dao.surahs().map { it.number })
        assertEquals("الفاتحة", dao.surahs()[0].nameAr)
        // Surah 1's ayah must be left out of ayahsOf(2), and 9 is inserted before 8.
        dao.insertAyahs(listOf(Ayah(9, 2, 2, "b", 1, 2, true), Ayah(8, 2, 1, "a", 1, 2, false), Ayah(1, 1, 1, "f", 1, 1, false)))
        // 8 reads before 9; global number and ayahInSurah rise together here, so this does not
        // show which of the two is the sort key.
        assertEquals(listOf(Ayah(8, 2, 1, "a", 1, 2, false), Ayah(9, 2, 2, "b", 1, 2, true)), dao.ayahsOf(2))

        // Id 2 goes in before id 1 but comes back second, so allAdhkar orders by id; adhkarOf
        // filters on the category string.
        dao.insertAdhkar(listOf(Dhikr(2, "morning", "t", "x", 3, "r"), Dhikr(1, "evening", "t", "y", 1, "r", "u")))
        assertEquals(listOf(1, 2), dao.allAdhkar().map { it.id })
        assertEquals(listOf(Dhikr(1, "evening", "t", "y", 1, "r", "u")), dao.adhkarOf("evening"))
        // One row per category is returned; with these rows, alphabetical order and id order both
        // give evening before morning.
        assertEquals(listOf("evening", "morning"), dao.adhkarCategories())
        dao.insertDuas(listOf(Dua(5, "t", "d", "c", "s")))
        assertEquals(listOf(Dua(5, "t", "d", "c", "s")), dao.allDuas())
        dao.insertNames(listOf(AllahName(1, "الرحمن", "Ar-Rahman", "The Merciful", "s", "1:1, 1:3")))
        // The comma-separated refs string is stored and read back as one value, unsplit.
        assertEquals("1:1, 1:3", dao.names().single().sampleRefs)
        val r = Reciter("ar.b", "ب", "B", "ayah", "a/{globalAyah}", "s/{surah}", "src")
        dao.insertReciters(listOf(r, Reciter("ar.a", "أ", "A", "ayah", "", "", "src")))
        // ar.b is inserted first but reads second, so reciters sort by identifier; empty URL
        // templates are accepted.
        assertEquals(listOf("ar.a", "ar.b"), dao.reciters().map { it.identifier })
        dao.insertRadios(listOf(RadioStation(1, "a", "u1"), RadioStation(2, "b", "u2")))
        // Stations come back in the reverse of both insertion and id order (2 before 1).
        assertEquals(listOf(2, 1), dao.radios().map { it.id })
        // Tafsir rows are keyed by edition and ayah: re-inserting ("e", 1) replaces "one" with
        // "uno", and ("e", 2) is untouched.
        dao.insertTafsir(listOf(TafsirCache("e", 1, "one", "s"), TafsirCache("e", 2, "two", "s")))
        dao.insertTafsir(listOf(TafsirCache("e", 1, "uno", "s")))
        assertEquals("uno", dao.tafsirOf("e", 1)?.text)
        // An edition with no rows gives null, not an exception.
        assertNull(dao.tafsirOf("other", 1))
    }

    @Test
    fun libraryCacheBookmarksAndProgress() = runBlocking {
        val dao = dao()
        // The last argument is downloadedAt (100 here, 200 in the copy below).
        val book = BookCache("b", "T", "A", "C", "S", "U", "R", "L", 2, 100)
        dao.upsertBookCache(book)
        dao.upsertBookCache(book.copy(slug = "c", downloadedAt = 200))
        // The copy has a new slug, so it is a second row; cachedBooks lists the larger
        // downloadedAt first (c at 200 before b at 100).
        assertEquals(listOf("c", "b"), dao.cachedBooks().map { it.slug })
        dao.insertChapterCache(listOf(ChapterCache("b", 1, "one", "x", "r"), ChapterCache("b", 2, "two", "y", "r")))
        // Chapters are keyed by slug and number: this replaces chapter 1's text, and the count
        // below stays 2.
        dao.insertChapterCache(listOf(ChapterCache("b", 1, "one", "new", "r")))
        assertEquals("new", dao.cachedChapter("b", 1)?.text)
        assertEquals(2, dao.cachedChapterCount("b"))
        // Chapter rows and the book row are deleted by separate calls; book c is not touched by
        // either.
        dao.deleteChapterCache("b"); dao.deleteBookCache("b")
        assertEquals(0, dao.cachedChapterCount("b"))
        assertNull(dao.cachedBook("b"))
        assertEquals(book.copy(slug = "c", downloadedAt = 200), dao.cachedBook("c"))

        dao.upsertBookmark(Bookmark("b", 1, "T", "one", "n1", 1))
        // Same slug and chapter, so the note n1 is replaced by n2 and bookmarks() holds one row.
        dao.upsertBookmark(Bookmark("b", 1, "T", "one", "n2", 2))
        assertEquals(listOf(Bookmark("b", 1, "T", "one", "n2", 2)), dao.bookmarks())
        dao.deleteBookmark("b", 1)
        assertNull(dao.bookmarkOf("b", 1))

        dao.upsertProgress(ReadingProgress("b", "T", 1, 10))
        dao.upsertProgress(ReadingProgress("c", "T", 4, 30))
        // Progress is keyed by slug: b moves from chapter 1 to 3. allProgress puts c (30) before b
        // (20), the larger last field first.
        dao.upsertProgress(ReadingProgress("b", "T", 3, 20))
        assertEquals(listOf("c" to 4, "b" to 3), dao.allProgress().map { it.slug to it.lastChapter })
        assertEquals(3, dao.progressOf("b")?.lastChapter)
    }

    @Test
    fun downloadsUpsertPerReciterAndSurah() = runBlocking {
        val dao = dao()
        dao.upsertDownload(DownloadRecord("r", "R", 1, "الفاتحة", 7, 10, 1))
        dao.upsertDownload(DownloadRecord("r", "R", 2, "البقرة", 286, 20, 2))
        // Same reciter and surah as the first upsert, so size 10 becomes 15 instead of adding a
        // third row; downloads() sorts by surah.
        dao.upsertDownload(DownloadRecord("r", "R", 1, "الفاتحة", 7, 15, 3))
        assertEquals(listOf(1 to 15L, 2 to 20L), dao.downloads().map { it.surah to it.sizeBytes })
        assertEquals(15L, dao.downloadOf("r", 1)?.sizeBytes)
        dao.deleteDownload("r", 1)
        assertNull(dao.downloadOf("r", 1))
        // After the single delete only surah 2 is left, and this removes it too.
        dao.deleteAllDownloads()
        assertEquals(emptyList<DownloadRecord>(), dao.downloads())
    }

    @Test
    fun autoincrementTablesAssignIdsAndNeverReuseThem() = runBlocking {
        val dao = dao()
        // insertTalaqqi returns the new row id; the third insert below relies on it.
        val first = dao.insertTalaqqi(TalaqqiRecording(surah = 1, ayahFrom = 1, ayahTo = 7, filePath = "a", createdAt = 1))
        val second = dao.insertTalaqqi(TalaqqiRecording(surah = 2, ayahFrom = 1, ayahTo = 5, filePath = "b", createdAt = 2))
        // The later recording reads first, so the list is newest first.
        assertEquals(listOf(second, first), dao.talaqqiRecordings().map { it.id })
        dao.deleteTalaqqi(second)
        // The deleted id is not handed out again: the next insert gets second + 1. This recording
        // leaves createdAt at its default.
        assertEquals(second + 1, dao.insertTalaqqi(TalaqqiRecording(surah = 3, ayahFrom = 1, ayahTo = 2, filePath = "c")))
        dao.insertTalaqqiComment(TalaqqiComment(recordingId = first, author = "t", text = "late", createdAt = 9))
        dao.insertTalaqqiComment(TalaqqiComment(recordingId = first, author = "t", text = "early", createdAt = 5))
        // Comments sort by createdAt ascending, so "early" (5) comes before "late" (9) despite
        // being inserted second.
        assertEquals(listOf("early", "late"), dao.talaqqiComments(first).map { it.text })

        dao.upsertHifzCard(HifzCard(surah = 2, fromAyah = 1, toAyah = 10, dueDate = "2025-01-02"))
        dao.upsertHifzCard(HifzCard(surah = 1, fromAyah = 1, toAyah = 7, dueDate = "2025-01-01"))
        // Cards sort by dueDate as ISO strings, so surah 1, due a day sooner, is first; its
        // generated id is taken from this read.
        val card = dao.hifzCards().first()
        assertEquals(1, card.surah)
        // Same id, so this replaces the card; its later due date moves it behind surah 2, giving 2
        // to 0 then 1 to 1.
        dao.upsertHifzCard(card.copy(dueDate = "2025-02-01", repetitions = 1))
        assertEquals(listOf(2 to 0, 1 to 1), dao.hifzCards().map { it.surah to it.repetitions })
        dao.deleteHifzCard(card.id)
        assertEquals(listOf(2), dao.hifzCards().map { it.surah })

        // The returned id is what deleteSavedPlace takes; savedPlaces lists larger createdAt
        // first, so work comes before home.
        val home = dao.insertSavedPlace(SavedPlace(name = "home", lat = 30.1, lng = 31.2, createdAt = 1))
        dao.insertSavedPlace(SavedPlace(name = "work", lat = 30.2, lng = 31.3, createdAt = 2))
        assertEquals(listOf("work", "home"), dao.savedPlaces().map { it.name })
        dao.deleteSavedPlace(home)
        // The remaining row is identified by its longitude, 31.3, which belongs to work.
        assertEquals(listOf(31.3), dao.savedPlaces().map { it.lng })
    }

    @Test
    fun prayerLogKeepsOneStatusPerDateAndPrayerAndQadaPerKind() = runBlocking {
        val dao = dao()
        dao.insertPrayerLogs(listOf(PrayerLogEntry("2025-01-02", "FAJR", "ON_TIME"), PrayerLogEntry("2025-01-01", "FAJR", "MISSED")))
        // Date and prayer form the key: MISSED for that Fajr becomes LATE, and Dhuhr on the same
        // date is a new row.
        dao.upsertPrayerLog(PrayerLogEntry("2025-01-01", "FAJR", "LATE"))
        dao.upsertPrayerLog(PrayerLogEntry("2025-01-01", "DHUHR", "ON_TIME"))
        // Compared as a set because no order within one date is asserted.
        assertEquals(setOf("FAJR" to "LATE", "DHUHR" to "ON_TIME"), dao.prayerLogOf("2025-01-01").map { it.prayer to it.status }.toSet())
        // allPrayerLog sorts by date ascending, with both rows of the earlier date first.
        assertEquals(listOf("2025-01-01", "2025-01-01", "2025-01-02"), dao.allPrayerLog().map { it.date })
        // The bound is inclusive: a row on the given date is returned.
        assertEquals(listOf("2025-01-02"), dao.prayerLogFrom("2025-01-02").map { it.date })
        dao.upsertQada(QadaBalance("prayer", 5, 1))
        // Qada is keyed by kind, so ("prayer", 5, 1) is replaced by ("prayer", 4, 2).
        dao.upsertQada(QadaBalance("prayer", 4, 2))
        assertEquals(listOf(QadaBalance("prayer", 4, 2)), dao.qadaBalances())
    }

    @Test
    fun aVersionOneFileMigratesToFourAndKeepsItsRows() = runBlocking {
        // Version 1 holds the tables that MIGRATION_1_2 does not create, adhkar still without audioUrl.
        val file = ctx.getDatabasePath("jaltarel.db").also { it.parentFile?.mkdirs() }
        // Plain SQLiteDatabase writes the file before Room ever opens it, so Room finds an
        // existing file instead of creating one.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            listOf(
                "CREATE TABLE surahs (number INTEGER NOT NULL, nameAr TEXT NOT NULL, nameEn TEXT NOT NULL, revelationType TEXT NOT NULL, ayahsCount INTEGER NOT NULL, source TEXT NOT NULL, PRIMARY KEY(number))",
                "CREATE TABLE ayahs (globalNumber INTEGER NOT NULL, surah INTEGER NOT NULL, ayahInSurah INTEGER NOT NULL, textUthmani TEXT NOT NULL, juz INTEGER NOT NULL, page INTEGER NOT NULL, sajda INTEGER NOT NULL, PRIMARY KEY(globalNumber))",
                "CREATE TABLE adhkar (id INTEGER NOT NULL, category TEXT NOT NULL, title TEXT NOT NULL, text TEXT NOT NULL, repeat INTEGER NOT NULL, sourceRef TEXT NOT NULL, PRIMARY KEY(id))",
                "CREATE TABLE duas (id INTEGER NOT NULL, title TEXT NOT NULL, text TEXT NOT NULL, category TEXT NOT NULL, source TEXT NOT NULL, PRIMARY KEY(id))",
                "CREATE TABLE names (number INTEGER NOT NULL, arabic TEXT NOT NULL, transliteration TEXT NOT NULL, meaningEn TEXT NOT NULL, source TEXT NOT NULL, sampleRefs TEXT NOT NULL, PRIMARY KEY(number))",
                "INSERT INTO adhkar VALUES (7, 'morning', 't', 'x', 3, 'r')",
            ).forEach(v1::execSQL)
            // Stamping version 1 makes Room run every migration from 1 up to the current version
            // when dao() opens the file.
            v1.version = 1
        }
        val dao = dao()
        // The dhikr written without the later column reads back with "" for it, and its other
        // values are kept.
        assertEquals(listOf(Dhikr(7, "morning", "t", "x", 3, "r", "")), dao.allAdhkar())
        // The qada table does not exist in the version-1 file, so this write only works if a
        // migration created it.
        dao.upsertQada(QadaBalance("fast", 2, 1))
        assertEquals(2, dao.qadaBalances().single().owed)
    }
}
