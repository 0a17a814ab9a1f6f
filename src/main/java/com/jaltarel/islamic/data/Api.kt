/*
 * Fetches Islamic content and app config as JSON from one HTTP host and maps each feed into the
 * app's data classes. Every read goes through the private get helper, which runs on the IO
 * dispatcher and parses the body as one JSON object; most endpoints carry their records under an
 * "items" array. Some fetchers page with limit and offset until a short batch arrives, and others
 * return a page together with the server's total count. Failures propagate as exceptions, except
 * where runCatching or a try block turns them into null, an empty page or false. Only
 * registerFcmToken writes anything to the server.
 */
package com.jaltarel.islamic.data

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Thin client over the content API's public JSON feeds: Quran text, adhkar,
 * duas, the 99 names, hadith, the library, fatwas and articles.
 */
object Api {
    /**
     * Every request path below is appended directly after this, with no separator, so the base has
     * to end in a slash.
     */
    private const val BASE = "https://content.example/api/"

    /** The content host; the system property `jaltarel.api.base` points it elsewhere (a local server). */
    val base: String get() = System.getProperty("jaltarel.api.base") ?: BASE

    /**
     * URL.readText opens the stream and decodes it as UTF-8; an HTTP error status or a body that
     * is not a JSON object throws to the caller.
     */
    private suspend fun get(path: String): JSONObject = withContext(Dispatchers.IO) {
        JSONObject(URL(base + path).readText())
    }

    /** Array endpoints are wrapped as {"items": [...]}. */
    private val JSONObject.items: JSONArray get() = optJSONArray("items") ?: JSONArray()

    /**
     * A missing "number" throws from getInt, which fails the whole list; the other fields fall
     * back to an empty string or 0.
     */
    suspend fun fetchSurahs(): List<Surah> = get("content/quran/surahs").items.let { a ->
        (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            // The arguments are positional, so their order must follow the Surah constructor.
            Surah(
                o.getInt("number"), o.optString("name_ar"), o.optString("name_en"),
                o.optString("revelation_type"), o.optInt("ayahs_count"), o.optString("source")
            )
        }
    }

    /**
     * global_number, surah and ayah_in_surah are read with getInt, so a record missing any of them
     * fails the whole call.
     */
    suspend fun fetchAyahs(surah: Int): List<Ayah> =
        get("content/quran/surahs/$surah/ayahs").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                Ayah(
                    o.getInt("global_number"), o.getInt("surah"), o.getInt("ayah_in_surah"),
                    o.optString("text_uthmani"), o.optInt("juz"), o.optInt("page"),
                    o.optBoolean("sajda")
                )
            }
        }

    /** Pages through the full adhkar set. */
    suspend fun fetchAdhkar(): List<Dhikr> {
        // Records from every page are collected here in server order.
        val out = mutableListOf<Dhikr>()
        var offset = 0
        // The page size; a batch shorter than this is taken as the last one.
        val limit = 500
        while (true) {
            // The offset advances by the number of records actually received, not by the limit.
            val batch = get("content/adhkar?limit=$limit&offset=$offset").items
            for (i in 0 until batch.length()) {
                val o = batch.getJSONObject(i)
                // A record with no "repeat" field gets a repeat count of 1 rather than 0.
                out.add(
                    Dhikr(
                        o.getInt("id"), o.optString("category"), o.optString("title"),
                        o.optString("text"), o.optInt("repeat", 1), o.optString("source_ref"),
                        o.optString("audio_url")
                    )
                )
            }
            offset += batch.length()
            // With 1100 records the requests return 500, 500 and 100 and the loop stops after the
            // third; with exactly 1000, a fourth request returns 0 records and ends it.
            if (batch.length() < limit) break
        }
        return out
    }

    /**
     * A single request capped at 500 records; anything the server holds beyond that is not
     * fetched.
     */
    suspend fun fetchDuas(): List<Dua> = get("content/duas?limit=500").items.let { a ->
        (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            Dua(
                o.getInt("id"), o.optString("title"), o.optString("text"),
                o.optString("category"), o.optString("source")
            )
        }
    }

    /**
     * One request capped at 200 records, enough for the 99 names.
     */
    suspend fun fetchNames(): List<AllahName> = get("content/names?limit=200").items.let { a ->
        (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            // sample_refs is an array; it is flattened into one display string.
            val refs = o.optJSONArray("sample_refs")
            // Three refs become "a, b, c"; a missing array gives an empty string.
            val sample = if (refs == null) "" else
                (0 until refs.length()).joinToString(", ") { refs.optString(it) }
            AllahName(
                o.getInt("number"), o.optString("arabic"), o.optString("transliteration"),
                o.optString("meaning_en"), o.optString("source"), sample
            )
        }
    }

    /**
     * optString returns an empty string for a missing key, so blank values are mapped to null here
     * to let the elvis chains below fall through to the next key.
     */
    private fun JSONObject.str(key: String): String? = optString(key).takeIf { it.isNotBlank() }

    suspend fun fetchDaily(): DailyContent {
        // This endpoint returns a plain object with "verse" and "hadith" children, not an items
        // array.
        val o = get("content/daily")
        val verse = o.optJSONObject("verse")
        val hadith = o.optJSONObject("hadith")
        // Each field is null when its source object is absent or when every key it tries is blank.
        return DailyContent(
            verseText = verse?.str("text"),
            verseRef = verse?.str("reference")
                ?: verse?.let {
                    // Reached only when the verse has no usable "reference" string.
                    val s = it.optInt("surah", 0)
                    val a = it.optInt("ayah_in_surah", 0)
                    // For surah 2 and ayah 255 this builds an Arabic label naming surah 2 and ayah
                    // 255; a missing or zero surah yields null instead.
                    if (s > 0) "سورة $s - آية $a" else null
                },
            hadithText = hadith?.str("text") ?: hadith?.str("text_ar"),
            hadithRef = hadith?.str("reference") ?: hadith?.str("source") ?: hadith?.str("collection")
        )
    }

    suspend fun fetchBooks(query: String = "", limit: Int = 50): List<Book> {
        // A blank query lists books. Any other query goes to the search endpoint, URL-encoded as
        // UTF-8, whose hits name their book as book_slug and book_title.
        val path = if (query.isBlank()) "content/library/books?limit=$limit"
        else "content/library/search?q=${URLEncoder.encode(query, "UTF-8")}&limit=$limit"
        // Listing and search hits share this mapping, so each field tries the book key first and
        // the search-hit key second.
        return get(path).items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // optString with a default uses the fallback only when the first key is absent or
                // null, not when it is an empty string.
                Book(
                    o.optString("slug", o.optString("book_slug")), o.optString("title", o.optString("book_title")), o.optString("author"),
                    o.optString("category"), o.optString("source_name"), o.optString("license")
                )
            }
        }
    }

    /**
     * The slug is URL-encoded because it is placed inside the path.
     */
    suspend fun fetchChapters(slug: String): List<Chapter> =
        get("content/library/books/${URLEncoder.encode(slug, "UTF-8")}/chapters?limit=500")
            .items.let { a ->
                (0 until a.length()).map { i ->
                    val o = a.getJSONObject(i)
                    // The number comes from "no", then "chapter_no", then the 1-based position:
                    // with neither key, the first record becomes chapter 1.
                    Chapter(o.optInt("no", o.optInt("chapter_no", i + 1)), o.optString("title"))
                }
            }

    /**
     * Throws on network or parse failure, unlike fetchChapter, which returns null.
     */
    suspend fun fetchChapterText(slug: String, no: Int): String {
        val o = get("content/library/books/${URLEncoder.encode(slug, "UTF-8")}/chapters/$no")
        // Used when "text" is blank: the "body" field is returned instead, and an empty string if
        // both are blank.
        return o.optString("text").ifBlank { o.optString("body") }
    }

    /** Adhan audio links (kind "adhan") from the app config. */
    suspend fun fetchAdhanVoices(): List<AdhanVoice> {
        // Read from the general config object; a missing audio_links array gives an empty list.
        val links = get("config").optJSONArray("audio_links") ?: JSONArray()
        // mapNotNull drops every link whose kind is not exactly "adhan".
        return (0 until links.length()).mapNotNull { i ->
            val o = links.getJSONObject(i)
            // getJSONObject above throws if an element is not an object.
            if (o.optString("kind") != "adhan") null
            else AdhanVoice(o.optString("url"), o.optString("name"), o.optString("source"))
        }
    }

    // ---------- Quran audio (recitation catalogue) ----------

    /** Pages through the full reciter catalogue. */
    suspend fun fetchReciters(): List<Reciter> {
        // Same paging scheme as fetchAdhkar, but with pages of 200.
        val out = mutableListOf<Reciter>()
        var offset = 0
        val limit = 200
        while (true) {
            // A failure on any page throws and discards the reciters already gathered.
            val batch = get("content/reciters?limit=$limit&offset=$offset").items
            for (i in 0 until batch.length()) {
                val o = batch.getJSONObject(i)
                out.add(
                    Reciter(
                        o.optString("identifier"), o.optString("name_ar"),
                        o.optString("name_en"), o.optString("type"),
                        o.optString("ayah_audio_template"),
                        o.optString("surah_audio_template"), o.optString("source")
                    )
                )
            }
            offset += batch.length()
            // A short page ends the loop; 450 reciters take requests of 200, 200 and 50.
            if (batch.length() < limit) break
        }
        return out
    }

    // ---------- Quran mushaf (word-by-word) ----------

    suspend fun fetchQuranWords(globalNumber: Int): List<QuranWord> =
        get("content/quran/ayah/$globalNumber/words").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // Every field uses an opt getter, so a malformed word record yields zeros and
                // empty strings rather than an exception.
                QuranWord(
                    o.optInt("word_position"), o.optString("text_uthmani"),
                    o.optString("transliteration"), o.optString("translation_en"),
                    o.optString("root"), o.optString("lemma"), o.optString("pos"),
                    o.optString("morphology_source")
                )
            }
        }

    // ---------- Quran radio ----------

    suspend fun fetchRadios(): List<RadioStation> =
        get("content/radio?limit=300").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // One request capped at 300 stations.
                RadioStation(o.optInt("id"), o.optString("name"), o.optString("stream_url"))
            }
        }

    // ---------- Tafsir ----------

    suspend fun fetchTafsirEditions(): List<TafsirEdition> =
        get("content/quran/tafsir/editions").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // Each edition's "edition" string is what fetchTafsir sends as its edition
                // parameter.
                TafsirEdition(o.optString("edition"), o.optString("source"))
            }
        }

    /**
     * The edition name is URL-encoded as a query value; the ayah is addressed by its global
     * number.
     */
    suspend fun fetchTafsir(edition: String, globalNumber: Int): TafsirEntry? {
        val arr = get("content/quran/tafsir?edition=${URLEncoder.encode(edition, "UTF-8")}&global=$globalNumber")
            .items
        // No entry for that edition and ayah gives null rather than an exception.
        if (arr.length() == 0) return null
        // Only the first item is used; any further entries are ignored.
        val o = arr.getJSONObject(0)
        return TafsirEntry(
            o.optString("edition"), o.optInt("global_number"), o.optInt("surah"),
            o.optInt("ayah_in_surah"), o.optString("text"), o.optString("source")
        )
    }

    // ---------- Hadith ----------

    suspend fun fetchHadithCollections(): List<HadithCollection> =
        get("content/hadith/collections").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // "total" is the count reported by the server, defaulting to 0.
                HadithCollection(
                    o.optString("slug"), o.optString("name"), o.optString("arabic_name"),
                    o.optInt("total"), o.optString("source")
                )
            }
        }

    suspend fun fetchHadiths(
        collection: String? = null,
        query: String = "",
        limit: Int = 50,
        offset: Int = 0
    ): Pair<List<Hadith>, Int> {
        // Paging values always go into the query; the filters below are appended only when given.
        var path = "content/hadith?limit=$limit&offset=$offset"
        // A null or blank collection means no collection filter.
        if (!collection.isNullOrBlank()) {
            path += "&collection=${URLEncoder.encode(collection, "UTF-8")}"
        }
        // The query is trimmed first; fewer than 2 remaining characters drops the filter, so "a "
        // returns an unfiltered page.
        if (query.trim().length >= 2) {
            path += "&q=${URLEncoder.encode(query.trim(), "UTF-8")}"
        }
        val root = get(path)
        val items = root.items
        val list = (0 until items.length()).map { i ->
            val o = items.getJSONObject(i)
            // A hadith without a "grades" array gets an empty grade list.
            val gradesArr = o.optJSONArray("grades")
            val grades = if (gradesArr == null) emptyList() else
                (0 until gradesArr.length()).map { g ->
                    val go = gradesArr.optJSONObject(g)
                    // A grade element that is not an object becomes a grade with two empty
                    // strings.
                    HadithGrade(go?.optString("name") ?: "", go?.optString("grade") ?: "")
                }
            Hadith(
                o.optInt("id"), o.optString("collection"), o.optString("hadith_number"),
                o.optString("text"), grades, o.optString("reference_book"),
                o.optString("reference_hadith"), o.optString("source")
            )
        }
        // When the server omits "total", the size of this page stands in for it.
        return list to root.optInt("total", list.size)
    }

    // ---------- Nearby mosques ----------

    suspend fun fetchMosques(lat: Double, lng: Double): List<Mosque> =
        get("content/mosques/nearby?lat=$lat&lng=$lng").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // optDouble returns NaN for a missing coordinate or distance, so callers may
                // receive NaN values.
                Mosque(
                    o.optString("name"), o.optDouble("lat"), o.optDouble("lng"),
                    o.optDouble("distanceKm"), o.optString("source")
                )
            }
        }

    // ---------- Library ----------

    private fun parseBook(o: JSONObject): Book = Book(
        o.optString("slug"), o.optString("title"), o.optString("author"),
        o.optString("category"), o.optString("source_name"), o.optString("license"),
        if (o.isNull("author_death_ah")) null else o.optInt("author_death_ah"),
        o.optString("source_url"), o.optString("reuse_basis"),
        o.optString("language", "ar"), o.optInt("total_chapters"),
        o.optString("total_chars").toLongOrNull() ?: o.optLong("total_chars"),
        o.optString("pdf_url")
    )

    /** Browse the library catalogue with server-side paging + category filter. */
    suspend fun fetchBooksPage(
        query: String = "", limit: Int = 50, offset: Int = 0, category: String = ""
    ): Pair<List<Book>, Int> {
        // Unlike fetchBooks, this always uses the books endpoint and passes the query as a filter,
        // so results keep full book metadata.
        val sb = StringBuilder("content/library/books?limit=$limit&offset=$offset")
        // The query is trimmed before encoding, while the category is encoded as given.
        if (query.isNotBlank()) sb.append("&q=${URLEncoder.encode(query.trim(), "UTF-8")}")
        if (category.isNotBlank()) sb.append("&category=${URLEncoder.encode(category, "UTF-8")}")
        // Throws on failure; the total falls back to this page's length when absent.
        val root = get(sb.toString())
        val a = root.items
        return (0 until a.length()).map { parseBook(a.getJSONObject(it)) } to
            root.optInt("total", a.length())
    }

    /** Quran full-text search, paged. */
    suspend fun fetchQuranSearch(query: String, limit: Int = 30, offset: Int = 0): Pair<List<QuranHit>, Int> {
        // The query is trimmed and URL-encoded; paging is done on the server through limit and
        // offset.
        val root = get(
            "content/quran/search?q=${URLEncoder.encode(query.trim(), "UTF-8")}" +
                "&limit=$limit&offset=$offset"
        )
        val a = root.items
        val hits = (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            QuranHit(
                o.optInt("surah"), o.optInt("ayah_in_surah"), o.optInt("global_number"),
                o.optString("text_uthmani"), o.optInt("juz"), o.optInt("page"),
                o.optString("surah_name_ar")
            )
        }
        // Callers can compare the total against offset plus hits.size to decide whether more pages
        // exist.
        return hits to root.optInt("total", hits.size)
    }

    suspend fun fetchLibraryCategories(): List<LibraryCategory> =
        get("content/library/categories").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // Each entry pairs a category name with the server's count of books in it.
                LibraryCategory(o.optString("category"), o.optInt("total"))
            }
        }

    /**
     * Any network or parse failure, or a body carrying an "error" key, yields null instead of
     * throwing.
     */
    suspend fun fetchBook(slug: String): Book? = runCatching {
        val o = get("content/library/books/${URLEncoder.encode(slug, "UTF-8")}")
        if (o.has("error")) null else parseBook(o)
    }.getOrNull()

    /**
     * The paged counterpart of fetchChapters, returning the server total alongside the page.
     */
    suspend fun fetchChaptersPage(slug: String, limit: Int = 200, offset: Int = 0): Pair<List<Chapter>, Int> {
        val root = get(
            "content/library/books/${URLEncoder.encode(slug, "UTF-8")}" +
                "/chapters?limit=$limit&offset=$offset"
        )
        val a = root.items
        val list = (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            // The fallback number counts from the page's offset: with offset 200 the first record
            // without chapter_no becomes 201.
            Chapter(o.optInt("chapter_no", offset + i + 1), o.optString("title"))
        }
        return list to root.optInt("total", list.size)
    }

    /**
     * Failures and error bodies give null, like fetchBook.
     */
    suspend fun fetchChapter(slug: String, no: Int): ChapterDetail? = runCatching {
        val o = get("content/library/books/${URLEncoder.encode(slug, "UTF-8")}/chapters/$no")
        // A missing chapter_no falls back to the number that was requested.
        if (o.has("error")) null else ChapterDetail(
            o.optInt("chapter_no", no), o.optString("title"), o.optString("text"),
            o.optString("source_ref")
        )
    }.getOrNull()

    /**
     * Results are hits inside chapter text, each naming its book and chapter plus an excerpt.
     */
    suspend fun searchLibraryText(q: String, limit: Int = 20, offset: Int = 0): Pair<List<LibraryHit>, Int> {
        val root = get(
            "content/library/search?q=${URLEncoder.encode(q.trim(), "UTF-8")}" +
                "&limit=$limit&offset=$offset"
        )
        val a = root.items
        val hits = (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            LibraryHit(
                o.optString("book_slug"), o.optString("book_title"), o.optString("author"),
                o.optInt("chapter_no"), o.optString("chapter_title"), o.optString("excerpt")
            )
        }
        // The total defaults to the number of hits received.
        return hits to root.optInt("total", hits.size)
    }

    // ---------- Fatwas ----------

    private fun parseFatwa(o: JSONObject): Fatwa = Fatwa(
        o.optInt("id"), o.optString("question"), o.optString("answer"),
        o.optString("category"), o.optString("source")
    )

    /** One page of the fatwa bank. */
    suspend fun fetchFatwasPage(limit: Int = 200, offset: Int = 0): List<Fatwa> =
        get("content/fatwas?limit=$limit&offset=$offset").items.let { a ->
            (0 until a.length()).map { parseFatwa(a.getJSONObject(it)) }
        }

    /**
     * Text search over fatwas: pages through at most [maxPages] pages of 200
     * and filters them locally; a failed page counts as empty.
     */
    suspend fun searchFatwas(q: String, maxPages: Int = 12): List<Fatwa> {
        // Matching uses the trimmed query, so surrounding spaces do not block a match.
        val needle = q.trim()
        // Queries under two characters return at once without any request.
        if (needle.length < 2) return emptyList()
        val out = mutableListOf<Fatwa>()
        var offset = 0
        repeat(maxPages) {
            // A failed page becomes empty, which stops the scan and returns the matches gathered
            // so far; a cancellation still cancels. With the default 12 pages of 200, at most 2400
            // fatwas are scanned.
            val page = try { fetchFatwasPage(200, offset) } catch (e: CancellationException) { throw e } catch (e: Throwable) { emptyList() }
            // An empty page, whether real or from a failure, ends the scan.
            if (page.isEmpty()) return out
            out.addAll(
                page.filter {
                    // Plain case-sensitive substring match on question, answer or category; a
                    // fatwa matching several fields is still added once.
                    it.question.contains(needle) || it.answer.contains(needle) ||
                        it.category.contains(needle)
                }
            )
            offset += page.size
            // A page shorter than 200 is the last one, so no further request is made.
            if (page.size < 200) return out
        }
        return out
    }

    // ---------- Articles ----------

    private fun parseArticle(o: JSONObject): Article = Article(
        o.optInt("id"), o.optString("title"), o.optString("body"),
        o.optString("category"), o.optString("source")
    )

    /** Pages through the full articles set. */
    suspend fun fetchAllArticles(): List<Article> {
        // Articles accumulate across pages; a failure on any page throws and discards them.
        val out = mutableListOf<Article>()
        var offset = 0
        while (true) {
            val batch = get("content/articles?limit=200&offset=$offset").items
            for (i in 0 until batch.length()) out.add(parseArticle(batch.getJSONObject(i)))
            offset += batch.length()
            // Same short-page rule as the other loops, with pages of 200.
            if (batch.length() < 200) break
        }
        return out
    }

    // ---------- Quran: page reading + ayah search ----------

    /** One mushaf page's ayahs in one fetch. */
    suspend fun fetchAyahsByPage(page: Int): List<Ayah> =
        get("content/quran/ayahs?page=$page&limit=200").items.let { a ->
            (0 until a.length()).map { i ->
                val o = a.getJSONObject(i)
                // Same mapping as fetchAyahs; a missing required number fails the whole page.
                Ayah(
                    o.getInt("global_number"), o.getInt("surah"), o.getInt("ayah_in_surah"),
                    o.optString("text_uthmani"), o.optInt("juz"), o.optInt("page"),
                    o.optBoolean("sajda")
                )
            }
        }

    /** Ayah text search. */
    suspend fun searchAyahs(q: String, limit: Int = 30): Pair<List<Ayah>, Int> {
        // Only the first page is fetched; there is no offset, so limit caps the results.
        val root = get("content/quran/ayahs?q=${URLEncoder.encode(q.trim(), "UTF-8")}&limit=$limit")
        val a = root.items
        val list = (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            Ayah(
                o.getInt("global_number"), o.getInt("surah"), o.getInt("ayah_in_surah"),
                o.optString("text_uthmani"), o.optInt("juz"), o.optInt("page"),
                o.optBoolean("sajda")
            )
        }
        // The total lets a caller know how many matches exist beyond this limit.
        return list to root.optInt("total", list.size)
    }

    /** Registers this device's FCM token with the server; true on success. */
    suspend fun registerFcmToken(token: String): Boolean = withContext(Dispatchers.IO) {
        // Any exception while connecting, writing or reading the status gives false.
        runCatching {
            // The cast holds for http and https URLs, as the HTTPS connection class extends
            // HttpURLConnection.
            val conn = (URL(base + "fcm/register").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                // Both timeouts are 10 seconds; a stalled server fails the call instead of
                // hanging.
                connectTimeout = 10000
                readTimeout = 10000
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            // The body is written and the stream closed before the status is read.
            conn.outputStream.use {
                // The body is {"token": ...}; toByteArray encodes it as UTF-8, matching the
                // declared charset.
                it.write(JSONObject().put("token", token).toString().toByteArray())
            }
            // Reading the response code completes the request; only a 2xx status counts as
            // success.
            conn.responseCode in 200..299
        }.getOrDefault(false)
    }
}
