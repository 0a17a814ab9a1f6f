/*
 * Declares the Room queries and writes for the app's local tables, from Quran text and adhkar to
 * bookmarks, caches, downloads, hifz cards and prayer logs. Room generates the implementation, and
 * every member is a suspend function, so callers must invoke it from a coroutine. Every insert
 * uses REPLACE: a row whose primary key already exists is deleted and rewritten, so each insert
 * acts as an upsert. Lookups by key return a nullable row, null when nothing matches, while list
 * queries return an empty list and fix their order in SQL.
 */
package com.jaltarel.islamic.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ContentDao {
    /**
     * Ordered by the number column, not by insertion order.
     */
    @Query("SELECT * FROM surahs ORDER BY number") suspend fun surahs(): List<Surah>
    /**
     * An unknown surah number yields an empty list; ayahInSurah gives reading order.
     */
    @Query("SELECT * FROM ayahs WHERE surah = :surah ORDER BY ayahInSurah") suspend fun ayahsOf(surah: Int): List<Ayah>
    @Query("SELECT * FROM adhkar ORDER BY id") suspend fun allAdhkar(): List<Dhikr>
    /**
     * Exact string match on category, so the value must equal one returned by adhkarCategories.
     */
    @Query("SELECT * FROM adhkar WHERE category = :category ORDER BY id") suspend fun adhkarOf(category: String): List<Dhikr>
    /** Categories come back in ascending order, each once. */
    @Query("SELECT DISTINCT category FROM adhkar ORDER BY category") suspend fun adhkarCategories(): List<String>
    /**
     * The most recently updated book comes first.
     */
    @Query("SELECT * FROM reading_progress ORDER BY updatedAt DESC") suspend fun allProgress(): List<ReadingProgress>
    /**
     * Null until upsertProgress has written a row for this slug.
     */
    @Query("SELECT * FROM reading_progress WHERE slug = :slug") suspend fun progressOf(slug: String): ReadingProgress?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertProgress(progress: ReadingProgress)
    /**
     * Batch writes; an existing key is replaced by the incoming row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertSurahs(items: List<Surah>)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertAyahs(items: List<Ayah>)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertAdhkar(items: List<Dhikr>)

    // Bookmarks
    @Query("SELECT * FROM bookmarks ORDER BY createdAt DESC") suspend fun bookmarks(): List<Bookmark>
    /**
     * Both slug and no must match; null means the chapter is not bookmarked.
     */
    @Query("SELECT * FROM bookmarks WHERE slug = :slug AND no = :no") suspend fun bookmarkOf(slug: String, no: Int): Bookmark?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertBookmark(bookmark: Bookmark)
    /**
     * Deleting a pair that has no bookmark changes nothing.
     */
    @Query("DELETE FROM bookmarks WHERE slug = :slug AND no = :no") suspend fun deleteBookmark(slug: String, no: Int)

    // Chapter cache
    @Query("SELECT * FROM chapter_cache WHERE slug = :slug AND no = :no") suspend fun cachedChapter(slug: String, no: Int): ChapterCache?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertChapterCache(items: List<ChapterCache>)
    /**
     * Clears every cached chapter of one book in a single statement.
     */
    @Query("DELETE FROM chapter_cache WHERE slug = :slug") suspend fun deleteChapterCache(slug: String)
    /**
     * Returns 0 when no chapter of this slug is cached.
     */
    @Query("SELECT COUNT(*) FROM chapter_cache WHERE slug = :slug") suspend fun cachedChapterCount(slug: String): Int

    // Names of Allah
    @Query("SELECT * FROM names ORDER BY number") suspend fun names(): List<AllahName>
    /**
     * Rewriting an existing number replaces that name's row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertNames(items: List<AllahName>)

    // Reciters
    @Query("SELECT * FROM reciters ORDER BY nameAr")
    suspend fun reciters(): List<Reciter>
    /**
     * Reads come back sorted by nameAr.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReciters(items: List<Reciter>)

    // Duas
    @Query("SELECT * FROM duas ORDER BY id") suspend fun allDuas(): List<Dua>
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertDuas(items: List<Dua>)

    // Downloads
    @Query("SELECT * FROM downloads ORDER BY createdAt DESC")
    suspend fun downloads(): List<DownloadRecord>
    /**
     * Null when no download matches both reciterId and surah.
     */
    @Query("SELECT * FROM downloads WHERE reciterId = :reciterId AND surah = :surah")
    suspend fun downloadOf(reciterId: String, surah: Int): DownloadRecord?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDownload(record: DownloadRecord)
    /**
     * Removes only the row matching both reciterId and surah.
     */
    @Query("DELETE FROM downloads WHERE reciterId = :reciterId AND surah = :surah")
    suspend fun deleteDownload(reciterId: String, surah: Int)
    /**
     * Empties the downloads table in one statement.
     */
    @Query("DELETE FROM downloads")
    suspend fun deleteAllDownloads()

    // Cached book metadata
    @Query("SELECT * FROM book_cache ORDER BY downloadedAt DESC") suspend fun cachedBooks(): List<BookCache>
    /**
     * Null when this slug has no cached metadata.
     */
    @Query("SELECT * FROM book_cache WHERE slug = :slug") suspend fun cachedBook(slug: String): BookCache?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertBookCache(book: BookCache)
    /**
     * Removes only the book_cache row; chapter_cache rows go through deleteChapterCache.
     */
    @Query("DELETE FROM book_cache WHERE slug = :slug") suspend fun deleteBookCache(slug: String)

    // Tafsir
    @Query("SELECT * FROM tafsir_cache WHERE edition = :edition AND globalNumber = :global") suspend fun tafsirOf(edition: String, global: Int): TafsirCache?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertTafsir(items: List<TafsirCache>)

    // Radio
    @Query("SELECT * FROM radios ORDER BY id DESC")
    suspend fun radios(): List<RadioStation>

    /**
     * Reads list stations by descending id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRadios(items: List<RadioStation>)

    // Talaqqi
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTalaqqi(recording: TalaqqiRecording): Long

    /**
     * Newest recording first.
     */
    @Query("SELECT * FROM talaqqi_recordings ORDER BY createdAt DESC")
    suspend fun talaqqiRecordings(): List<TalaqqiRecording>

    /**
     * The returned Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTalaqqiComment(comment: TalaqqiComment): Long

    /**
     * Oldest comment first, so comments read in the order they were added.
     */
    @Query("SELECT * FROM talaqqi_comments WHERE recordingId = :recordingId ORDER BY createdAt ASC")
    suspend fun talaqqiComments(recordingId: Long): List<TalaqqiComment>

    /**
     * Only the recording row is deleted; this query does not touch talaqqi_comments.
     */
    @Query("DELETE FROM talaqqi_recordings WHERE id = :id")
    suspend fun deleteTalaqqi(id: Long)

    // Hifz cards
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertHifzCard(card: HifzCard)
    /**
     * Ascending dueDate puts the earliest due card first.
     */
    @Query("SELECT * FROM hifz_cards ORDER BY dueDate, surah, fromAyah")
    suspend fun hifzCards(): List<HifzCard>
    /**
     * Deletes one card by id; a missing id changes nothing.
     */
    @Query("DELETE FROM hifz_cards WHERE id = :id")
    suspend fun deleteHifzCard(id: Long)

    // Saved places
    @Query("SELECT * FROM saved_places ORDER BY createdAt DESC")
    suspend fun savedPlaces(): List<SavedPlace>
    /**
     * Returns the row id of the inserted place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSavedPlace(place: SavedPlace): Long
    /**
     * Deletes one place by id; a missing id changes nothing.
     */
    @Query("DELETE FROM saved_places WHERE id = :id")
    suspend fun deleteSavedPlace(id: Long)

    // Prayer log
    @Query("SELECT * FROM prayer_log WHERE date = :date")
    suspend fun prayerLogOf(date: String): List<PrayerLogEntry>
    /**
     * The date column is text and compared as strings, so results are correct only if dates sort
     * lexically, as zero-padded year-month-day strings do.
     */
    @Query("SELECT * FROM prayer_log WHERE date >= :from ORDER BY date")
    suspend fun prayerLogFrom(from: String): List<PrayerLogEntry>
    /**
     * Whole log in ascending date order.
     */
    @Query("SELECT * FROM prayer_log ORDER BY date")
    suspend fun allPrayerLog(): List<PrayerLogEntry>
    /**
     * An entry with an existing key replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPrayerLog(entry: PrayerLogEntry)
    /**
     * Batch version of upsertPrayerLog, with the same replace rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrayerLogs(items: List<PrayerLogEntry>)

    // Qada balances
    @Query("SELECT * FROM qada_balance")
    suspend fun qadaBalances(): List<QadaBalance>
    /**
     * Writing a balance with an existing key overwrites the stored balance.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertQada(balance: QadaBalance)
}
