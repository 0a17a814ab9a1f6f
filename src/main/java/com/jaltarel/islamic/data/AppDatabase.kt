/*
 * Declares the Room database over nineteen entity tables and exposes one DAO for all of them.
 * Existing installs reach schema version 4 through three hand-written migrations that add columns
 * and tables with raw SQL. create() registers all three, so Room chains 1→2, 2→3 and 3→4 on an
 * older database file. A fresh install skips the migrations and builds every table from the entity
 * classes.
 */
package com.jaltarel.islamic.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Raising version needs a matching Migration in create(); with no fallback configured, Room throws
 * when no path exists. After migrating, Room checks the tables against the entities, so the SQL
 * below must match their columns exactly.
 */
@Database(
    entities = [Surah::class, Ayah::class, Dhikr::class, Dua::class, AllahName::class,
        Reciter::class, RadioStation::class, TafsirCache::class,
        PrayerLogEntry::class, DownloadRecord::class,
        BookCache::class, ChapterCache::class, Bookmark::class,
        ReadingProgress::class,
        HifzCard::class, QadaBalance::class, TalaqqiRecording::class,
        TalaqqiComment::class, SavedPlace::class],
    version = 4,
    exportSchema = false,
)
/**
 * Abstract so Room can generate the concrete implementation.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * One DAO serves every table listed above.
     */
    abstract fun dao(): ContentDao

    companion object {
        /** v1→v2: عمود صوت الذكر + جداول جديدة. */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite requires a DEFAULT when adding a NOT NULL column, so existing adhkar rows
                // receive that default.
                db.execSQL("ALTER TABLE adhkar ADD COLUMN audioUrl TEXT NOT NULL DEFAULT ''")
                // IF NOT EXISTS lets this statement succeed when the table is already present;
                // names, types and nullability must match the corresponding entity.
                db.execSQL("CREATE TABLE IF NOT EXISTS reciters (identifier TEXT NOT NULL PRIMARY KEY, nameAr TEXT NOT NULL, nameEn TEXT NOT NULL, type TEXT NOT NULL, ayahAudioTemplate TEXT NOT NULL, surahAudioTemplate TEXT NOT NULL, source TEXT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS radios (id INTEGER NOT NULL PRIMARY KEY, name TEXT NOT NULL, streamUrl TEXT NOT NULL)")
                // Composite key: at most one cached text per edition and globalNumber pair.
                db.execSQL("CREATE TABLE IF NOT EXISTS tafsir_cache (edition TEXT NOT NULL, globalNumber INTEGER NOT NULL, text TEXT NOT NULL, source TEXT NOT NULL, PRIMARY KEY(edition, globalNumber))")
                // One status row per prayer per date.
                db.execSQL("CREATE TABLE IF NOT EXISTS prayer_log (date TEXT NOT NULL, prayer TEXT NOT NULL, status TEXT NOT NULL, PRIMARY KEY(date, prayer))")
                // One download record per reciter and surah.
                db.execSQL("CREATE TABLE IF NOT EXISTS downloads (reciterId TEXT NOT NULL, reciterName TEXT NOT NULL, surah INTEGER NOT NULL, surahName TEXT NOT NULL, ayahCount INTEGER NOT NULL, sizeBytes INTEGER NOT NULL, createdAt INTEGER NOT NULL, PRIMARY KEY(reciterId, surah))")
            }
        }

        /** v2→v3: الكتب المخزّنة وفصولها + الإشارات + تقدّم القراءة. */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS book_cache (slug TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, author TEXT NOT NULL, category TEXT NOT NULL, sourceName TEXT NOT NULL, sourceUrl TEXT NOT NULL, reuseBasis TEXT NOT NULL, license TEXT NOT NULL, totalChapters INTEGER NOT NULL, downloadedAt INTEGER NOT NULL)")
                // Chapters are keyed by book slug plus chapter number.
                db.execSQL("CREATE TABLE IF NOT EXISTS chapter_cache (slug TEXT NOT NULL, no INTEGER NOT NULL, title TEXT NOT NULL, text TEXT NOT NULL, sourceRef TEXT NOT NULL, PRIMARY KEY(slug, no))")
                // The same (slug, no) key allows at most one bookmark per chapter.
                db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (slug TEXT NOT NULL, no INTEGER NOT NULL, bookTitle TEXT NOT NULL, chapterTitle TEXT NOT NULL, note TEXT NOT NULL, createdAt INTEGER NOT NULL, PRIMARY KEY(slug, no))")
                // Only one progress row is kept per book slug.
                db.execSQL("CREATE TABLE IF NOT EXISTS reading_progress (slug TEXT NOT NULL PRIMARY KEY, bookTitle TEXT NOT NULL, lastChapter INTEGER NOT NULL, updatedAt INTEGER NOT NULL)")
            }
        }

        /** v3→v4: حفظ بالتكرار المتباعد + رصيد القضاء + تسجيلات التلقّي وتعليقاتها + الأماكن المحفوظة. */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // AUTOINCREMENT ids are never reused; ease is stored as REAL for fractional
                // values.
                db.execSQL("CREATE TABLE IF NOT EXISTS hifz_cards (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, surah INTEGER NOT NULL, fromAyah INTEGER NOT NULL, toAyah INTEGER NOT NULL, ease REAL NOT NULL, intervalDays INTEGER NOT NULL, repetitions INTEGER NOT NULL, lapses INTEGER NOT NULL, dueDate TEXT NOT NULL, createdAt INTEGER NOT NULL)")
                // One balance row per kind.
                db.execSQL("CREATE TABLE IF NOT EXISTS qada_balance (kind TEXT NOT NULL PRIMARY KEY, owed INTEGER NOT NULL, updatedAt INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS talaqqi_recordings (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, surah INTEGER NOT NULL, ayahFrom INTEGER NOT NULL, ayahTo INTEGER NOT NULL, filePath TEXT NOT NULL, durationMs INTEGER NOT NULL, note TEXT NOT NULL, createdAt INTEGER NOT NULL)")
                // recordingId is a plain column with no foreign key, so the database itself does
                // not remove comments when a recording is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS talaqqi_comments (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, recordingId INTEGER NOT NULL, author TEXT NOT NULL, text TEXT NOT NULL, createdAt INTEGER NOT NULL)")
                // Coordinates are stored as REAL.
                db.execSQL("CREATE TABLE IF NOT EXISTS saved_places (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, lat REAL NOT NULL, lng REAL NOT NULL, createdAt INTEGER NOT NULL)")
            }
        }

        /**
         * The application context keeps the database from holding an Activity. Each call builds a
         * new instance on the same file.
         */
        fun create(context: Context): AppDatabase =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "jaltarel.db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .build()
    }
}
