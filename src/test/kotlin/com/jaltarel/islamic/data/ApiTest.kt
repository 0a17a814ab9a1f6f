/*
 * Runs each group of Api calls against a fresh stub server per test. The server is pointed at
 * through system properties in @Before and stopped in @After, so changes a test makes to its data,
 * request log or tokens never reach the next test. Checks go through the parsed models: numbers,
 * texts, paging totals, and audio URLs whose first bytes are read back.
 */
package com.jaltarel.islamic.data

import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.StubServer

/** Each Api call group against the local content server from stubs/. */
class ApiTest {
    private lateinit var stub: StubServer

    @Before fun start() { stub = StubServer().start().setSystemProperties() }
    @After fun stop() = stub.stop()

    /**
     * Returns the first four bytes at url as ASCII, which is "RIFF" for a RIFF audio file;
     * copyOfRange throws if fewer bytes come back.
     */
    private fun audioAt(url: String) = URL(url).readBytes().copyOfRange(0, 4).toString(Charsets.US_ASCII)

    @Test fun quranSurahsAyahsPagesWordsAndTafsir() = runBlocking {
        val surahs = Api.fetchSurahs()
        assertTrue(surahs.map { it.number }.containsAll(listOf(1, 18, 93, 112, 113, 114)))
        assertEquals("Meccan", surahs.first { it.number == 1 }.revelationType)
        val kahf = Api.fetchAyahs(18)
        // The stub serves ayahs 1 to 10 of surah 18, all in juz 15.
        assertEquals((1..10).toList(), kahf.map { it.ayahInSurah })
        assertTrue(kahf.all { it.surah == 18 && it.juz == 15 })
        assertEquals((1..7).toList(), Api.fetchAyahsByPage(1).map { it.globalNumber })
        val words = Api.fetchQuranWords(7)
        // The nine words of global ayah 7, joined by spaces, rebuild the last ayah of surah 1; the
        // sixth word carries the root.
        assertEquals(Api.fetchAyahs(1).last().textUthmani, words.joinToString(" ") { it.textUthmani })
        assertEquals((1..9).toList(), words.map { it.position })
        assertEquals("غ ض ب", words[5].root)
        assertEquals("ar.jalalayn", Api.fetchTafsirEditions().single().edition)
        val tafsir = Api.fetchTafsir("ar.jalalayn", 2)!!
        // Global ayah 2 maps to surah 1, ayah 2.
        assertEquals(1 to 2, tafsir.surah to tafsir.ayahInSurah)
        assertTrue(tafsir.text.startsWith("{الحمد لله}"))
        // No entry for the ayah: null.
        assertNull(Api.fetchTafsir("ar.jalalayn", 2141))
    }

    @Test fun quranSearchIgnoresDiacriticsAndPages() = runBlocking {
        // "الرحمن" matches the vowelled Uthmani text of 1:1 and 1:3.
        val (first, total) = Api.searchAyahs("الرحمن", limit = 1)
        assertEquals(listOf(1), first.map { it.globalNumber })
        assertEquals(2, total)
        // The spaces around the query do not change the total. Offset 1 with limit 1 yields the
        // second hit, global ayah 3.
        val (hits, hitTotal) = Api.fetchQuranSearch(" الرحمن ", limit = 1, offset = 1)
        assertEquals(2, hitTotal)
        assertEquals(3, hits.single().globalNumber)
        assertEquals("الفاتحة", hits.single().surahNameAr)
        assertEquals(0, Api.searchAyahs("لا توجد هذه الكلمات").second)
    }

    /**
     * The timeout fails the test if paging never ends.
     */
    @Test(timeout = 30_000) fun adhkarArePagedUntilAShortPage() = runBlocking {
        val own = stub.db.getJSONArray("adhkar").length()
        repeat(1100) { i ->
            stub.db.getJSONArray("adhkar").put(JSONObject().put("id", 1000 + i).put("category", "أذكار المساء").put("text", "ذكر $i"))
        }
        val all = Api.fetchAdhkar()
        assertEquals(own + 1100, all.size)
        // No id repeats across pages.
        assertEquals(all.size, all.map { it.id }.toSet().size)
        // Offsets step by 500, so own + 1100 rows take requests at 0, 500 and 1000. Exactly three
        // requests means the third, shorter page ended the loop.
        assertEquals(listOf("0", "500", "1000"), stub.requests.filter { "content/adhkar" in it }.map { it.substringAfter("offset=") })
        // A missing repeat reads as 1; the data file's own rows keep theirs and their audio on this server.
        assertEquals(1, all.last().repeat)
        assertEquals(100, all.first { it.text == "سبحان الله وبحمده" }.repeat)
        val morning = all.first { it.category == "أذكار الصباح" }
        assertEquals("RIFF", audioAt(morning.audioUrl))
        assertTrue(all.any { it.category == "أذكار المساء" && it.id < 1000 })
    }

    @Test fun duasCoverTheCategoriesTheScreensFilterOn() = runBlocking {
        val duas = Api.fetchDuas()
        assertTrue(duas.count { it.category == "بطاقات تهنئة" } >= 2)
        assertTrue(duas.any { it.category.contains("حج") && it.text.contains("لبيك") })
        assertTrue(duas.any { it.text.contains("الحزن") })
    }

    @Test fun namesJoinTheirSampleReferences() = runBlocking {
        val first = Api.fetchNames().first()
        assertEquals(1, first.number)
        // References are joined with ", " as "surah name: ayah".
        assertEquals("الفاتحة: 3, طه: 5", first.sampleRefs)
    }

    @Test fun dailyContentBuildsTheVerseReference() = runBlocking {
        val daily = Api.fetchDaily()
        assertNotNull(daily.verseText)
        // The verse reference is built as "سورة N - آية M" from numbers.
        assertTrue(daily.verseRef!!.matches(Regex("سورة \\d+ - آية \\d+")))
        assertNotNull(daily.hadithText)
        assertNotNull(daily.hadithRef)
    }

    @Test fun recitersRadioAndAdhanVoicesPointAtServedAudio() = runBlocking {
        val reciter = Api.fetchReciters().first()
        // Reciter audio lives on the stub's host under its base without the "api/" suffix.
        assertTrue(reciter.ayahUrl(262).startsWith(stub.baseUrl.removeSuffix("api/")))
        assertEquals("RIFF", audioAt(reciter.ayahUrl(262)))
        assertEquals("RIFF", audioAt(reciter.surahUrl(1)))
        assertEquals("RIFF", audioAt(Api.fetchRadios().first().streamUrl))
        // Only the kind "adhan" links are kept.
        val voices = Api.fetchAdhanVoices()
        assertEquals(2, voices.size)
        assertEquals("RIFF", audioAt(voices.first().url))
    }

    @Test fun articlesHaveEveryCategoryTheScreensAskFor() = runBlocking {
        val categories = Api.fetchAllArticles().map { it.category }.toSet()
        assertTrue(categories.containsAll(listOf("السيرة النبوية", "سيرة وتراجم", "قصص الأنبياء", "قصص", "الرقية الشرعية", "حج وعمرة")))
    }

    @Test fun fatwaSearchMatchesLocallyAndSkipsShortNeedles() = runBlocking {
        // The surrounding spaces are dropped and the search runs over the fatwas, with one match
        // here.
        assertEquals(listOf("هل ينقض النوم الوضوء؟"), Api.searchFatwas(" الوضوء ").map { it.question })
        assertTrue(Api.searchFatwas("الصلاة").isNotEmpty())
        // The request log is cleared so the check below sees only what the one-letter search
        // sends, which must be nothing.
        stub.requests.clear()
        assertTrue(Api.searchFatwas("ا").isEmpty())
        assertTrue(stub.requests.isEmpty())
    }

    @Test fun mosquesComeNearestFirstWithTheirDistance() = runBlocking {
        val mosques = Api.fetchMosques(24.47, 39.6)
        assertEquals("المسجد النبوي", mosques.first().name)
        // The nearest mosque is expected 1.18 km away, within 0.01 km.
        assertEquals(1.18, mosques.first().distanceKm, 0.01)
        assertEquals(mosques.sortedBy { it.distanceKm }, mosques)
    }

    @Test fun hadithCollectionsFiltersPagingAndGrades() = runBlocking {
        val bukhari = Api.fetchHadithCollections().first { it.slug == "bukhari" }
        val (page, total) = Api.fetchHadiths("bukhari", limit = 2, offset = 2)
        assertEquals(bukhari.total, total)
        // Hadith numbers are strings and not consecutive: offset 2 with limit 2 returns "10" and
        // "13".
        assertEquals(listOf("10", "13"), page.map { it.number })
        val (found, _) = Api.fetchHadiths(query = "مخ العبادة")
        assertEquals(listOf("Gharib", "Daif"), found.single().grades.map { it.grade })
        // A one-letter query is not sent: the whole listing comes back.
        assertEquals(Api.fetchHadiths().second, Api.fetchHadiths(query = " م ").second)
    }

    @Test fun libraryBooksByCategoryQueryAndSlug() = runBlocking {
        val (hadithBooks, total) = Api.fetchBooksPage(category = "حديث")
        assertEquals(2, total)
        assertTrue(hadithBooks.all { it.category == "حديث" })
        assertEquals(listOf("ajurrumiyya"), Api.fetchBooksPage(query = "الآجرومية").first.map { it.slug })
        val book = Api.fetchBook("ajurrumiyya")!!
        assertEquals(3, book.totalChapters)
        assertEquals(723, book.authorDeathAh)
        assertTrue(book.totalChars > 0)
        assertNull(Api.fetchBook("no-such-book"))
        // The category totals add up to five books.
        assertEquals(5, Api.fetchLibraryCategories().sumOf { it.total })
    }

    @Test fun chaptersPagesTextAndFullTextSearch() = runBlocking {
        val (chapters, total) = Api.fetchChaptersPage("ajurrumiyya", limit = 2, offset = 1)
        assertEquals(3, total)
        // Offset 1 with limit 2 of the three chapters gives chapters 2 and 3.
        assertEquals(listOf(2, 3), chapters.map { it.no })
        assertEquals(listOf(1, 2, 3), Api.fetchChapters("ajurrumiyya").map { it.no })
        assertTrue(Api.fetchChapter("ajurrumiyya", 2)!!.text.startsWith("الإعراب"))
        assertTrue(Api.fetchChapterText("ajurrumiyya", 1).startsWith("الكلام"))
        // A chapter number past the book's three chapters gives null.
        assertNull(Api.fetchChapter("ajurrumiyya", 9))
        val (hits, hitTotal) = Api.searchLibraryText("الرفع")
        assertEquals(1, hitTotal)
        assertEquals("ajurrumiyya" to 2, hits.single().bookSlug to hits.single().chapterNo)
        assertTrue(hits.single().excerpt.contains("الرفع"))
    }

    @Test fun fcmRegistrationKeepsTheTokenAndReportsFailure() = runBlocking {
        assertTrue(Api.registerFcmToken("token-1"))
        assertEquals(listOf("token-1"), stub.tokens)
        // The server refuses a blank token; an unreachable server fails too.
        assertFalse(Api.registerFcmToken(""))
        // Stopping clears the base-URL setting, so it is set back to the stopped server's address.
        // The next call then goes to an address where nothing listens.
        stub.stop()
        System.setProperty("jaltarel.api.base", stub.baseUrl)
        assertFalse(Api.registerFcmToken("token-2"))
        // Neither failed call added a token.
        assertEquals(listOf("token-1"), stub.tokens)
    }
}
