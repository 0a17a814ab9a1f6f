// A local stand-in for the app's two outside servers: the content API (data/Api.kt) and the update server
// (update/UpdateChecker.kt). It serves on 127.0.0.1, on a free port, the JSON those clients read, worked out from the
// data files in stubs/data/, plus a short silent WAV for every audio URL it hands out. Tests and the start command
// run it in-process; setSystemProperties() points the app's base-URL settings at it.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDate
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

class StubServer(dir: File = File("stubs/data")) {
    /** All tables of the data files, by name; tests may change them (e.g. `latest_version`). */
    val db = JSONObject().also { db ->
        dir.listFiles { f -> f.extension == "json" }!!.forEach { f -> JSONObject(f.readText()).let { o -> o.keys().forEach { db.put(it, o.get(it)) } } }
    }
    /** FCM tokens registered through POST fcm/register, in order. */
    val tokens: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** Every request as "METHOD path?query", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val origin = "http://127.0.0.1:${server.address.port}"
    val baseUrl = "$origin/api/"
    val updateUrl = "$origin/update/app/latest-version"

    fun start(): StubServer = apply { server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }; server.start() }
    /** Stops serving and clears the base-URL settings that still point here. */
    fun stop() {
        server.stop(0)
        mapOf("jaltarel.api.base" to baseUrl, "jaltarel.update.url" to updateUrl).forEach { (k, v) -> if (System.getProperty(k) == v) System.clearProperty(k) }
    }

    /** Points Api.base and UpdateChecker's URL at this server. */
    fun setSystemProperties(): StubServer = apply {
        System.setProperty("jaltarel.api.base", baseUrl)
        System.setProperty("jaltarel.update.url", updateUrl)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests.add("${ex.requestMethod} $path" + (ex.requestURI.rawQuery?.let { "?$it" } ?: ""))
        if (path.startsWith("/media/")) return send(ex, 200, if (path.endsWith(".apk")) EMPTY_ZIP else WAV, "audio/wav")
        val q = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val (code, out) = when {
            path == "/update/app/latest-version" -> 200 to db.getJSONObject("latest_version")
            path.startsWith("/api/") -> route(path.removePrefix("/api/"), q, body)
            else -> null
        } ?: (404 to JSONObject().put("error", "not found"))
        send(ex, code, out.toString().replace("{server}", origin).toByteArray(), "application/json; charset=utf-8")
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun route(path: String, q: Map<String, String>, body: String): Pair<Int, Any>? {
        val p = path.split("/")
        val book = if (path.startsWith("content/library/books/")) rows("books").firstOrNull { it.getString("slug") == p[3] } else null
        val chapters = book?.getJSONArray("chapters")?.objects().orEmpty()
        val ok: Any? = when {
            path == "content/quran/surahs" -> page(rows("surahs"), q)
            path.matches(Regex("content/quran/surahs/\\d+/ayahs")) -> page(rows("ayahs").filter { it.getInt("surah") == p[3].toInt() }, q)
            path == "content/quran/ayahs" -> page(rows("ayahs"), q, "text_uthmani")
            path == "content/quran/search" -> page(rows("ayahs"), q, "text_uthmani").also { r ->
                r.getJSONArray("items").objects().forEach { it.put("surah_name_ar", surah(it.getInt("surah"))?.getString("name_ar")) }
            }
            path.matches(Regex("content/quran/ayah/\\d+/words")) -> words(p[3].toInt())
            path == "content/quran/tafsir/editions" -> items(rows("tafsir").map { copy(it, "edition", "source") })
            path == "content/quran/tafsir" -> items(listOfNotNull(rows("tafsir").firstOrNull { it.getString("edition") == q["edition"] }?.let { e ->
                val a = ayah(q["global"]?.toIntOrNull() ?: 0)
                e.getJSONObject("texts").optString(q["global"]).takeIf { a != null && it.isNotEmpty() }?.let {
                    copy(a!!, "global_number", "surah", "ayah_in_surah").put("edition", e.get("edition")).put("text", it).put("source", e.get("source"))
                }
            }))
            path == "content/daily" -> daily()
            path == "content/mosques/nearby" -> {
                val lat = q.getValue("lat").toDouble(); val lng = q.getValue("lng").toDouble()
                page(rows("mosques").map { copy(it).put("distanceKm", km(lat, lng, it.getDouble("lat"), it.getDouble("lng"))) }
                    .sortedBy { it.getDouble("distanceKm") }, q)
            }
            path == "content/hadith/collections" -> items(rows("collections").map { c ->
                copy(c).put("total", rows("hadiths").count { it.getString("collection") == c.getString("slug") })
            })
            path == "content/hadith" -> page(rows("hadiths"), q, "text")
            path == "content/library/books" -> page(rows("books").map(::bookInfo), q, "title", "author", "category")
            path == "content/library/categories" -> items(rows("books").groupBy { it.getString("category") }
                .map { (c, b) -> JSONObject().put("category", c).put("total", b.size) })
            path == "content/library/search" -> page(rows("books").flatMap { b -> b.getJSONArray("chapters").objects().map { c ->
                copy(b, "author", "category", "source_name", "license").put("book_slug", b.get("slug")).put("book_title", b.get("title"))
                    .put("chapter_no", c.get("chapter_no")).put("chapter_title", c.get("title")).put("excerpt", c.getString("text"))
            } }, q, "excerpt", "book_title").also { r -> r.getJSONArray("items").objects().forEach { it.put("excerpt", excerpt(it.getString("excerpt"), q["q"].orEmpty())) } }
            book != null && p.size == 4 -> bookInfo(book)
            book != null && p.size == 5 && p[4] == "chapters" -> page(chapters.map { copy(it, "chapter_no", "title") }, q)
            book != null && p.size == 6 && p[4] == "chapters" -> chapters.firstOrNull { it.getInt("chapter_no").toString() == p[5] }
            path == "fcm/register" || path == "notifications/register" ->
                JSONObject(body.ifBlank { "{}" }).optString("token").takeIf { it.isNotBlank() }?.let { tokens.add(it); JSONObject().put("ok", true) }
                    ?: return 400 to JSONObject().put("error", "token required")
            path == "config" -> db.getJSONObject("config")
            p.size == 2 && p[0] == "content" && p[1] in LISTS -> page(rows(p[1]), q)
            else -> null
        }
        return ok?.let { 200 to it }
    }

    private fun rows(name: String) = db.getJSONArray(name).objects()
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    private fun copy(o: JSONObject, vararg keys: String) = JSONObject(o, if (keys.isEmpty()) o.keys().asSequence().toList().toTypedArray() else keys)
    private fun items(list: List<JSONObject>) = JSONObject().put("items", JSONArray(list)).put("total", list.size)
    private fun surah(n: Int) = rows("surahs").firstOrNull { it.getInt("number") == n }
    private fun ayah(global: Int) = rows("ayahs").firstOrNull { it.getInt("global_number") == global }

    /**
     * Filters by the equal-value parameters `collection`, `category` and `page`, by `q` (a diacritic-blind substring
     * of one of [searchIn]), then takes `limit` rows from `offset`; `total` counts all rows that matched.
     */
    private fun page(all: List<JSONObject>, q: Map<String, String>, vararg searchIn: String): JSONObject {
        val needle = norm(q["q"].orEmpty().trim())
        val hits = all.filter { r -> FILTERS.all { k -> q[k] == null || r.opt(k)?.toString() == q[k] } }
            .filter { r -> needle.isEmpty() || searchIn.any { norm(r.optString(it)).contains(needle) } }
        val offset = q["offset"]?.toInt() ?: 0
        val limit = q["limit"]?.toInt() ?: hits.size
        return JSONObject().put("items", JSONArray(hits.drop(offset).take(limit).map { copy(it) })).put("total", hits.size)
    }

    /** The book without its chapters, with its chapter and character counts. */
    private fun bookInfo(b: JSONObject): JSONObject {
        val ch = b.getJSONArray("chapters").objects()
        return copy(b).apply { remove("chapters") }.put("total_chapters", ch.size).put("total_chars", ch.sumOf { it.getString("text").length })
    }

    /** The sentence of [text] that holds [q], or the text's start. */
    private fun excerpt(text: String, q: String) =
        text.split(Regex("(?<=[.،:])")).firstOrNull { norm(it).contains(norm(q.trim())) }?.trim() ?: text.take(160)

    /** The ayah's words in order, with the morphology the data files hold for it (blank where they hold none). */
    private fun words(global: Int): JSONObject {
        val a = ayah(global) ?: return items(emptyList())
        val m = db.getJSONObject("words").optJSONArray("$global")
        return items(a.getString("text_uthmani").split(" ").mapIndexed { i, w ->
            val r = m?.optJSONArray(i)
            JSONObject().put("word_position", i + 1).put("text_uthmani", w).put("morphology_source", if (m == null) "" else db.getString("words_source")).also { o ->
                listOf("transliteration", "translation_en", "root", "lemma", "pos").forEachIndexed { k, f -> o.put(f, r?.optString(k).orEmpty()) }
            }
        })
    }

    /** One ayah and one hadith, changing with the day of the year. */
    private fun daily(): JSONObject {
        val d = LocalDate.now().dayOfYear
        val a = rows("ayahs").let { it[d % it.size] }
        val h = rows("hadiths").let { it[d % it.size] }
        val c = rows("collections").first { it.getString("slug") == h.getString("collection") }
        return JSONObject().put("verse", copy(a, "surah", "ayah_in_surah").put("text", a.get("text_uthmani")))
            .put("hadith", JSONObject().put("text", h.get("text")).put("reference", "${c.getString("arabic_name")} ${h.getString("hadith_number")}"))
    }

    /** Great-circle distance in km, rounded to 10 m. */
    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = Math::toRadians
        val h = sin(r(lat2 - lat1) / 2).pow(2) + cos(r(lat1)) * cos(r(lat2)) * sin(r(lng2 - lng1) / 2).pow(2)
        return Math.round(2 * 6371.0 * asin(sqrt(h)) * 100) / 100.0
    }

    private companion object {
        val FILTERS = listOf("collection", "category", "page")
        val LISTS = listOf("adhkar", "duas", "names", "reciters", "radio", "articles", "fatwas")
        /** Drops Arabic diacritics and tatweel and folds alif, ya and ta marbuta forms, so a plain query finds vowelled text. */
        fun norm(s: String) = s.replace(Regex("[\\u064B-\\u065F\\u0670\\u06D6-\\u06ED\\u0640]"), "")
            .replace(Regex("[ٱأإآ]"), "ا").replace('ى', 'ي').replace('ة', 'ه').lowercase()
        /** Half a second of silence: 8 kHz, 8-bit mono PCM in a WAV container. */
        val WAV: ByteArray = ByteBuffer.allocate(44 + 4000).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + 4000)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(4000).put(ByteArray(4000) { 0x80.toByte() }).array()
        /** An empty zip archive, served for the update's APK URL. */
        val EMPTY_ZIP = ByteArray(22).also { it[0] = 0x50; it[1] = 0x4b; it[2] = 5; it[3] = 6 }
    }
}
