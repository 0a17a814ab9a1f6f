/*
 * Builds and checks the on-disk SQLite schema for the app's Room database and hands out its single
 * content DAO. When Room opens the database it asks createOpenDelegate for a delegate: on a new
 * file that delegate creates the nineteen entity tables plus Room's bookkeeping table, and on an
 * existing file it compares each table's real shape with the expected one. The same nineteen table
 * names appear in five places: the CREATE statements, the DROP statements, the validation blocks,
 * the invalidation tracker and clearAllTables. Any change to an entity must be made in all five
 * together. After opening, the ContentDao instance is created lazily and shared through dao().
 */
package com.jaltarel.islamic.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.Lazy
import kotlin.reflect.KClass

/**
 * Concrete AppDatabase that Room instantiates. Its overrides supply the schema, change tracking,
 * clearing, converter requirements and migration hooks that the abstract base declares.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first dao() call and then reused, so every caller of this database shares one
   * ContentDao. Kotlin's default lazy is synchronized, so concurrent first calls still produce a
   * single instance. The DAO receives this database so it can run its queries on it.
   */
  private val _contentDao: Lazy<ContentDao> = lazy {
    ContentDao_Impl(this)
  }

  /**
   * Room calls this while opening the database. The returned delegate decides whether to create
   * tables, run migration hooks or reject the file based on the stored version and identity hash.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version (4). The first hash must equal the value written
    // into room_master_table by createAllTables below. On open, Room compares the stored hash with
    // these and treats a mismatch as a schema change. If the tables change, the version and both
    // hash strings change with them.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "608b56994ac1df5b1987db3665341487", "523dfdb144639443fa0f449aaabe6e93") {
      // Runs only for a database file that has no schema yet. Every column is NOT NULL, so each
      // entity property mapped here must always carry a value when inserted. No table declares
      // foreign keys or secondary indices.
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // number is the primary key without AUTOINCREMENT, so callers must supply it. Inserting a
        // second row with the same number violates the key unless the DAO uses a replace or ignore
        // strategy.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `surahs` (`number` INTEGER NOT NULL, `nameAr` TEXT NOT NULL, `nameEn` TEXT NOT NULL, `revelationType` TEXT NOT NULL, `ayahsCount` INTEGER NOT NULL, `source` TEXT NOT NULL, PRIMARY KEY(`number`))")
        // globalNumber alone is the key. surah and ayahInSurah are plain integers with no
        // constraint tying them to the surahs table. sajda is stored as an INTEGER, as is usual
        // for a Kotlin Boolean in Room.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `ayahs` (`globalNumber` INTEGER NOT NULL, `surah` INTEGER NOT NULL, `ayahInSurah` INTEGER NOT NULL, `textUthmani` TEXT NOT NULL, `juz` INTEGER NOT NULL, `page` INTEGER NOT NULL, `sajda` INTEGER NOT NULL, PRIMARY KEY(`globalNumber`))")
        // id is a caller-supplied key. repeat, despite the name, is just an integer column with no
        // constraint on its range.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `adhkar` (`id` INTEGER NOT NULL, `category` TEXT NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `repeat` INTEGER NOT NULL, `sourceRef` TEXT NOT NULL, `audioUrl` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `duas` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `category` TEXT NOT NULL, `source` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `names` (`number` INTEGER NOT NULL, `arabic` TEXT NOT NULL, `transliteration` TEXT NOT NULL, `meaningEn` TEXT NOT NULL, `source` TEXT NOT NULL, `sampleRefs` TEXT NOT NULL, PRIMARY KEY(`number`))")
        // The only seed-style table keyed by TEXT. identifier must be unique, and the two template
        // columns are stored as non-null text even when a reciter lacks one form of audio.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `reciters` (`identifier` TEXT NOT NULL, `nameAr` TEXT NOT NULL, `nameEn` TEXT NOT NULL, `type` TEXT NOT NULL, `ayahAudioTemplate` TEXT NOT NULL, `surahAudioTemplate` TEXT NOT NULL, `source` TEXT NOT NULL, PRIMARY KEY(`identifier`))")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `radios` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The composite key lets one ayah hold one cached text per edition. For example, ("a", 1)
        // and ("b", 1) are two rows, while a second write of ("a", 1) collides with the first.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `tafsir_cache` (`edition` TEXT NOT NULL, `globalNumber` INTEGER NOT NULL, `text` TEXT NOT NULL, `source` TEXT NOT NULL, PRIMARY KEY(`edition`, `globalNumber`))")
        // Keyed by (date, prayer), so each prayer has at most one status per date. date is TEXT,
        // so ordering by it is string ordering and depends on the format the callers store.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `prayer_log` (`date` TEXT NOT NULL, `prayer` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`date`, `prayer`))")
        // One record per reciter and surah. sizeBytes and createdAt are INTEGER, which SQLite
        // stores as up to 64-bit values, so Long sizes and epoch-millisecond times fit.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `downloads` (`reciterId` TEXT NOT NULL, `reciterName` TEXT NOT NULL, `surah` INTEGER NOT NULL, `surahName` TEXT NOT NULL, `ayahCount` INTEGER NOT NULL, `sizeBytes` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`reciterId`, `surah`))")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `book_cache` (`slug` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `category` TEXT NOT NULL, `sourceName` TEXT NOT NULL, `sourceUrl` TEXT NOT NULL, `reuseBasis` TEXT NOT NULL, `license` TEXT NOT NULL, `totalChapters` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, PRIMARY KEY(`slug`))")
        // Chapters are keyed by (slug, no). Nothing in the schema links slug to book_cache, so
        // chapters can exist without a book row.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chapter_cache` (`slug` TEXT NOT NULL, `no` INTEGER NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `sourceRef` TEXT NOT NULL, PRIMARY KEY(`slug`, `no`))")
        // Same (slug, no) key shape as chapter_cache, so there is at most one bookmark per chapter
        // of a book.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `bookmarks` (`slug` TEXT NOT NULL, `no` INTEGER NOT NULL, `bookTitle` TEXT NOT NULL, `chapterTitle` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`slug`, `no`))")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `reading_progress` (`slug` TEXT NOT NULL, `bookTitle` TEXT NOT NULL, `lastChapter` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`slug`))")
        // id is AUTOINCREMENT, so SQLite assigns it when the entity passes 0 (or null), and ids
        // are not reused after deletion. ease is REAL to hold a fractional factor. dueDate is
        // TEXT, so due-date comparisons in queries are string comparisons.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `hifz_cards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surah` INTEGER NOT NULL, `fromAyah` INTEGER NOT NULL, `toAyah` INTEGER NOT NULL, `ease` REAL NOT NULL, `intervalDays` INTEGER NOT NULL, `repetitions` INTEGER NOT NULL, `lapses` INTEGER NOT NULL, `dueDate` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Keyed by kind, so each kind has exactly one balance row. owed is a plain integer, so the
        // schema allows negative values.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `qada_balance` (`kind` TEXT NOT NULL, `owed` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`kind`))")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `talaqqi_recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surah` INTEGER NOT NULL, `ayahFrom` INTEGER NOT NULL, `ayahTo` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // recordingId is an ordinary integer with no foreign key. The database therefore does not
        // check that the recording exists and does not remove comments when a recording row is
        // deleted.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `talaqqi_comments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordingId` INTEGER NOT NULL, `author` TEXT NOT NULL, `text` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // lat and lng are REAL, SQLite's 8-byte floating point, matching Kotlin Double. This is
        // the last of the nineteen entity tables.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `saved_places` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Room's own bookkeeping table. It is created here but is not in the drop, tracker or
        // clear lists below, so it survives those operations.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under id 42 even if this runs again. The hash
        // written here must be identical to the first hash passed to the delegate, or the next
        // open would see a mismatch.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '608b56994ac1df5b1987db3665341487')")
      }

      // Drops all nineteen entity tables and leaves room_master_table in place. Room calls this
      // when it discards the schema instead of migrating it, so all user data in these tables is
      // lost.
      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `surahs`")
        connection.execSQL("DROP TABLE IF EXISTS `ayahs`")
        connection.execSQL("DROP TABLE IF EXISTS `adhkar`")
        connection.execSQL("DROP TABLE IF EXISTS `duas`")
        connection.execSQL("DROP TABLE IF EXISTS `names`")
        connection.execSQL("DROP TABLE IF EXISTS `reciters`")
        connection.execSQL("DROP TABLE IF EXISTS `radios`")
        connection.execSQL("DROP TABLE IF EXISTS `tafsir_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `prayer_log`")
        connection.execSQL("DROP TABLE IF EXISTS `downloads`")
        connection.execSQL("DROP TABLE IF EXISTS `book_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `chapter_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `bookmarks`")
        connection.execSQL("DROP TABLE IF EXISTS `reading_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `hifz_cards`")
        connection.execSQL("DROP TABLE IF EXISTS `qada_balance`")
        connection.execSQL("DROP TABLE IF EXISTS `talaqqi_recordings`")
        connection.execSQL("DROP TABLE IF EXISTS `talaqqi_comments`")
        connection.execSQL("DROP TABLE IF EXISTS `saved_places`")
      }

      // No extra work after table creation, so a new database starts with empty tables.
      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      // Attaches the invalidation tracker to the freshly opened connection. Until this runs,
      // observers of the tracked tables cannot be told about writes made through this connection.
      public override fun onOpen(connection: SQLiteConnection): Unit {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration and removes FTS sync triggers, so table rewrites in a migration
      // are not blocked by them. No FTS entity appears in this schema.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Nothing to restore after migration, since onPreMigrate only removes FTS triggers and none
      // are recreated here.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Checks the nineteen tables in a fixed order, from surahs to saved_places. For each table
      // it builds the expected TableInfo, reads the actual shape from the connection and compares
      // the two. The first mismatch returns immediately with a failure result, so later tables are
      // not checked and only one table is reported per failure.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsSurahs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth Column argument is the column's position in the primary key: 1 for the first
        // key column and 0 for a non-key column. The third argument, true, means NOT NULL and must
        // match the CREATE statement.
        _columnsSurahs.put("number", TableInfo.Column("number", "INTEGER", true, 1, null, 1))
        _columnsSurahs.put("nameAr", TableInfo.Column("nameAr", "TEXT", true, 0, null, 1))
        _columnsSurahs.put("nameEn", TableInfo.Column("nameEn", "TEXT", true, 0, null, 1))
        _columnsSurahs.put("revelationType", TableInfo.Column("revelationType", "TEXT", true, 0,
            null, 1))
        _columnsSurahs.put("ayahsCount", TableInfo.Column("ayahsCount", "INTEGER", true, 0, null,
            1))
        _columnsSurahs.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        // Both sets stay empty because the CREATE statements declare no foreign keys or indices.
        // Adding either to an entity requires adding the matching entry here.
        val _foreignKeysSurahs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSurahs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSurahs: TableInfo = TableInfo("surahs", _columnsSurahs, _foreignKeysSurahs,
            _indicesSurahs)
        // Reads the current shape of the surahs table through the given connection. This is the
        // "Found" side of the comparison.
        val _existingSurahs: TableInfo = read(connection, "surahs")
        // Any difference in column names, types, nullability or key positions makes this unequal.
        // For example, a database where nameEn was created as nullable would fail here.
        if (!_infoSurahs.equals(_existingSurahs)) {
          // The message trims the margin pipes, giving lines like
          // "surahs(com.jaltarel.islamic.data.Surah).", " Expected:", then the expected TableInfo,
          // " Found:" and the actual one. The entity class name helps locate which model no longer
          // matches.
          return ValidationResult(false, """
              |surahs(com.jaltarel.islamic.data.Surah).
              | Expected:
              |""".trimMargin() + _infoSurahs + """
              | Found:
              |""".trimMargin() + _existingSurahs)
        }
        // Same pattern for ayahs: only globalNumber has key position 1, and sajda is validated as
        // INTEGER.
        val _columnsAyahs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAyahs.put("globalNumber", TableInfo.Column("globalNumber", "INTEGER", true, 1, null,
            1))
        _columnsAyahs.put("surah", TableInfo.Column("surah", "INTEGER", true, 0, null, 1))
        _columnsAyahs.put("ayahInSurah", TableInfo.Column("ayahInSurah", "INTEGER", true, 0, null,
            1))
        _columnsAyahs.put("textUthmani", TableInfo.Column("textUthmani", "TEXT", true, 0, null, 1))
        _columnsAyahs.put("juz", TableInfo.Column("juz", "INTEGER", true, 0, null, 1))
        _columnsAyahs.put("page", TableInfo.Column("page", "INTEGER", true, 0, null, 1))
        _columnsAyahs.put("sajda", TableInfo.Column("sajda", "INTEGER", true, 0, null, 1))
        val _foreignKeysAyahs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAyahs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAyahs: TableInfo = TableInfo("ayahs", _columnsAyahs, _foreignKeysAyahs,
            _indicesAyahs)
        val _existingAyahs: TableInfo = read(connection, "ayahs")
        if (!_infoAyahs.equals(_existingAyahs)) {
          return ValidationResult(false, """
              |ayahs(com.jaltarel.islamic.data.Ayah).
              | Expected:
              |""".trimMargin() + _infoAyahs + """
              | Found:
              |""".trimMargin() + _existingAyahs)
        }
        // adhkar is checked against the Dhikr entity, with id as its single key column.
        val _columnsAdhkar: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAdhkar.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAdhkar.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
        _columnsAdhkar.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsAdhkar.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsAdhkar.put("repeat", TableInfo.Column("repeat", "INTEGER", true, 0, null, 1))
        _columnsAdhkar.put("sourceRef", TableInfo.Column("sourceRef", "TEXT", true, 0, null, 1))
        _columnsAdhkar.put("audioUrl", TableInfo.Column("audioUrl", "TEXT", true, 0, null, 1))
        val _foreignKeysAdhkar: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAdhkar: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAdhkar: TableInfo = TableInfo("adhkar", _columnsAdhkar, _foreignKeysAdhkar,
            _indicesAdhkar)
        val _existingAdhkar: TableInfo = read(connection, "adhkar")
        if (!_infoAdhkar.equals(_existingAdhkar)) {
          return ValidationResult(false, """
              |adhkar(com.jaltarel.islamic.data.Dhikr).
              | Expected:
              |""".trimMargin() + _infoAdhkar + """
              | Found:
              |""".trimMargin() + _existingAdhkar)
        }
        // duas, keyed by id, is compared with the Dua entity.
        val _columnsDuas: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDuas.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDuas.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsDuas.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsDuas.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
        _columnsDuas.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        val _foreignKeysDuas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDuas: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDuas: TableInfo = TableInfo("duas", _columnsDuas, _foreignKeysDuas, _indicesDuas)
        val _existingDuas: TableInfo = read(connection, "duas")
        if (!_infoDuas.equals(_existingDuas)) {
          return ValidationResult(false, """
              |duas(com.jaltarel.islamic.data.Dua).
              | Expected:
              |""".trimMargin() + _infoDuas + """
              | Found:
              |""".trimMargin() + _existingDuas)
        }
        // The names table maps to the AllahName entity, keyed by number. sampleRefs is a single
        // TEXT column here, so any list form lives in the entity's conversion, not the schema.
        val _columnsNames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNames.put("number", TableInfo.Column("number", "INTEGER", true, 1, null, 1))
        _columnsNames.put("arabic", TableInfo.Column("arabic", "TEXT", true, 0, null, 1))
        _columnsNames.put("transliteration", TableInfo.Column("transliteration", "TEXT", true, 0,
            null, 1))
        _columnsNames.put("meaningEn", TableInfo.Column("meaningEn", "TEXT", true, 0, null, 1))
        _columnsNames.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        _columnsNames.put("sampleRefs", TableInfo.Column("sampleRefs", "TEXT", true, 0, null, 1))
        val _foreignKeysNames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNames: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNames: TableInfo = TableInfo("names", _columnsNames, _foreignKeysNames,
            _indicesNames)
        val _existingNames: TableInfo = read(connection, "names")
        if (!_infoNames.equals(_existingNames)) {
          return ValidationResult(false, """
              |names(com.jaltarel.islamic.data.AllahName).
              | Expected:
              |""".trimMargin() + _infoNames + """
              | Found:
              |""".trimMargin() + _existingNames)
        }
        // reciters has a TEXT primary key. Changing identifier to INTEGER would fail validation
        // until the CREATE statement and this entry agree.
        val _columnsReciters: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReciters.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1, null, 1))
        _columnsReciters.put("nameAr", TableInfo.Column("nameAr", "TEXT", true, 0, null, 1))
        _columnsReciters.put("nameEn", TableInfo.Column("nameEn", "TEXT", true, 0, null, 1))
        _columnsReciters.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsReciters.put("ayahAudioTemplate", TableInfo.Column("ayahAudioTemplate", "TEXT",
            true, 0, null, 1))
        _columnsReciters.put("surahAudioTemplate", TableInfo.Column("surahAudioTemplate", "TEXT",
            true, 0, null, 1))
        _columnsReciters.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        val _foreignKeysReciters: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReciters: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReciters: TableInfo = TableInfo("reciters", _columnsReciters, _foreignKeysReciters,
            _indicesReciters)
        val _existingReciters: TableInfo = read(connection, "reciters")
        if (!_infoReciters.equals(_existingReciters)) {
          return ValidationResult(false, """
              |reciters(com.jaltarel.islamic.data.Reciter).
              | Expected:
              |""".trimMargin() + _infoReciters + """
              | Found:
              |""".trimMargin() + _existingReciters)
        }
        // radios maps to RadioStation. Its three columns must all be non-null.
        val _columnsRadios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRadios.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRadios.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsRadios.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", true, 0, null, 1))
        val _foreignKeysRadios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRadios: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRadios: TableInfo = TableInfo("radios", _columnsRadios, _foreignKeysRadios,
            _indicesRadios)
        val _existingRadios: TableInfo = read(connection, "radios")
        if (!_infoRadios.equals(_existingRadios)) {
          return ValidationResult(false, """
              |radios(com.jaltarel.islamic.data.RadioStation).
              | Expected:
              |""".trimMargin() + _infoRadios + """
              | Found:
              |""".trimMargin() + _existingRadios)
        }
        // Key positions 1 and 2 encode the order of PRIMARY KEY(edition, globalNumber). Swapping
        // them in either place alone would make the comparison fail.
        val _columnsTafsirCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTafsirCache.put("edition", TableInfo.Column("edition", "TEXT", true, 1, null, 1))
        _columnsTafsirCache.put("globalNumber", TableInfo.Column("globalNumber", "INTEGER", true, 2,
            null, 1))
        _columnsTafsirCache.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsTafsirCache.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        val _foreignKeysTafsirCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTafsirCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTafsirCache: TableInfo = TableInfo("tafsir_cache", _columnsTafsirCache,
            _foreignKeysTafsirCache, _indicesTafsirCache)
        val _existingTafsirCache: TableInfo = read(connection, "tafsir_cache")
        if (!_infoTafsirCache.equals(_existingTafsirCache)) {
          return ValidationResult(false, """
              |tafsir_cache(com.jaltarel.islamic.data.TafsirCache).
              | Expected:
              |""".trimMargin() + _infoTafsirCache + """
              | Found:
              |""".trimMargin() + _existingTafsirCache)
        }
        // date has key position 1 and prayer has position 2, matching the prayer_log key order.
        val _columnsPrayerLog: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPrayerLog.put("date", TableInfo.Column("date", "TEXT", true, 1, null, 1))
        _columnsPrayerLog.put("prayer", TableInfo.Column("prayer", "TEXT", true, 2, null, 1))
        _columnsPrayerLog.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        val _foreignKeysPrayerLog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPrayerLog: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPrayerLog: TableInfo = TableInfo("prayer_log", _columnsPrayerLog,
            _foreignKeysPrayerLog, _indicesPrayerLog)
        val _existingPrayerLog: TableInfo = read(connection, "prayer_log")
        if (!_infoPrayerLog.equals(_existingPrayerLog)) {
          return ValidationResult(false, """
              |prayer_log(com.jaltarel.islamic.data.PrayerLogEntry).
              | Expected:
              |""".trimMargin() + _infoPrayerLog + """
              | Found:
              |""".trimMargin() + _existingPrayerLog)
        }
        // reciterId has key position 1 and surah has position 2. Key positions follow the PRIMARY
        // KEY clause, not the column order, since reciterName sits between them.
        val _columnsDownloads: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDownloads.put("reciterId", TableInfo.Column("reciterId", "TEXT", true, 1, null, 1))
        _columnsDownloads.put("reciterName", TableInfo.Column("reciterName", "TEXT", true, 0, null,
            1))
        _columnsDownloads.put("surah", TableInfo.Column("surah", "INTEGER", true, 2, null, 1))
        _columnsDownloads.put("surahName", TableInfo.Column("surahName", "TEXT", true, 0, null, 1))
        _columnsDownloads.put("ayahCount", TableInfo.Column("ayahCount", "INTEGER", true, 0, null,
            1))
        _columnsDownloads.put("sizeBytes", TableInfo.Column("sizeBytes", "INTEGER", true, 0, null,
            1))
        _columnsDownloads.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysDownloads: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloads: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloads: TableInfo = TableInfo("downloads", _columnsDownloads,
            _foreignKeysDownloads, _indicesDownloads)
        val _existingDownloads: TableInfo = read(connection, "downloads")
        if (!_infoDownloads.equals(_existingDownloads)) {
          return ValidationResult(false, """
              |downloads(com.jaltarel.islamic.data.DownloadRecord).
              | Expected:
              |""".trimMargin() + _infoDownloads + """
              | Found:
              |""".trimMargin() + _existingDownloads)
        }
        // book_cache has ten columns with slug as its only key. Both timestamps-like columns,
        // totalChapters and downloadedAt, are checked as INTEGER.
        val _columnsBookCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBookCache.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, 1))
        _columnsBookCache.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsBookCache.put("author", TableInfo.Column("author", "TEXT", true, 0, null, 1))
        _columnsBookCache.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
        _columnsBookCache.put("sourceName", TableInfo.Column("sourceName", "TEXT", true, 0, null,
            1))
        _columnsBookCache.put("sourceUrl", TableInfo.Column("sourceUrl", "TEXT", true, 0, null, 1))
        _columnsBookCache.put("reuseBasis", TableInfo.Column("reuseBasis", "TEXT", true, 0, null, 1))
        _columnsBookCache.put("license", TableInfo.Column("license", "TEXT", true, 0, null, 1))
        _columnsBookCache.put("totalChapters", TableInfo.Column("totalChapters", "INTEGER", true, 0,
            null, 1))
        _columnsBookCache.put("downloadedAt", TableInfo.Column("downloadedAt", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysBookCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBookCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBookCache: TableInfo = TableInfo("book_cache", _columnsBookCache,
            _foreignKeysBookCache, _indicesBookCache)
        val _existingBookCache: TableInfo = read(connection, "book_cache")
        if (!_infoBookCache.equals(_existingBookCache)) {
          return ValidationResult(false, """
              |book_cache(com.jaltarel.islamic.data.BookCache).
              | Expected:
              |""".trimMargin() + _infoBookCache + """
              | Found:
              |""".trimMargin() + _existingBookCache)
        }
        // chapter_cache uses the same two-part (slug, no) key as bookmarks, validated with
        // positions 1 and 2.
        val _columnsChapterCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChapterCache.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, 1))
        _columnsChapterCache.put("no", TableInfo.Column("no", "INTEGER", true, 2, null, 1))
        _columnsChapterCache.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsChapterCache.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsChapterCache.put("sourceRef", TableInfo.Column("sourceRef", "TEXT", true, 0, null,
            1))
        val _foreignKeysChapterCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChapterCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChapterCache: TableInfo = TableInfo("chapter_cache", _columnsChapterCache,
            _foreignKeysChapterCache, _indicesChapterCache)
        val _existingChapterCache: TableInfo = read(connection, "chapter_cache")
        if (!_infoChapterCache.equals(_existingChapterCache)) {
          return ValidationResult(false, """
              |chapter_cache(com.jaltarel.islamic.data.ChapterCache).
              | Expected:
              |""".trimMargin() + _infoChapterCache + """
              | Found:
              |""".trimMargin() + _existingChapterCache)
        }
        // bookmarks uses positions 1 and 2 for slug and no. The other four columns are non-key.
        val _columnsBookmarks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBookmarks.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, 1))
        _columnsBookmarks.put("no", TableInfo.Column("no", "INTEGER", true, 2, null, 1))
        _columnsBookmarks.put("bookTitle", TableInfo.Column("bookTitle", "TEXT", true, 0, null, 1))
        _columnsBookmarks.put("chapterTitle", TableInfo.Column("chapterTitle", "TEXT", true, 0, null,
            1))
        _columnsBookmarks.put("note", TableInfo.Column("note", "TEXT", true, 0, null, 1))
        _columnsBookmarks.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysBookmarks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBookmarks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBookmarks: TableInfo = TableInfo("bookmarks", _columnsBookmarks,
            _foreignKeysBookmarks, _indicesBookmarks)
        val _existingBookmarks: TableInfo = read(connection, "bookmarks")
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return ValidationResult(false, """
              |bookmarks(com.jaltarel.islamic.data.Bookmark).
              | Expected:
              |""".trimMargin() + _infoBookmarks + """
              | Found:
              |""".trimMargin() + _existingBookmarks)
        }
        // reading_progress has one row per slug, with lastChapter stored as an integer.
        val _columnsReadingProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReadingProgress.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, 1))
        _columnsReadingProgress.put("bookTitle", TableInfo.Column("bookTitle", "TEXT", true, 0, null,
            1))
        _columnsReadingProgress.put("lastChapter", TableInfo.Column("lastChapter", "INTEGER", true,
            0, null, 1))
        _columnsReadingProgress.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysReadingProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadingProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadingProgress: TableInfo = TableInfo("reading_progress", _columnsReadingProgress,
            _foreignKeysReadingProgress, _indicesReadingProgress)
        val _existingReadingProgress: TableInfo = read(connection, "reading_progress")
        if (!_infoReadingProgress.equals(_existingReadingProgress)) {
          return ValidationResult(false, """
              |reading_progress(com.jaltarel.islamic.data.ReadingProgress).
              | Expected:
              |""".trimMargin() + _infoReadingProgress + """
              | Found:
              |""".trimMargin() + _existingReadingProgress)
        }
        // The autoincrementing id still appears simply as key position 1. ease is the only REAL
        // column in this table.
        val _columnsHifzCards: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHifzCards.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsHifzCards.put("surah", TableInfo.Column("surah", "INTEGER", true, 0, null, 1))
        _columnsHifzCards.put("fromAyah", TableInfo.Column("fromAyah", "INTEGER", true, 0, null, 1))
        _columnsHifzCards.put("toAyah", TableInfo.Column("toAyah", "INTEGER", true, 0, null, 1))
        _columnsHifzCards.put("ease", TableInfo.Column("ease", "REAL", true, 0, null, 1))
        _columnsHifzCards.put("intervalDays", TableInfo.Column("intervalDays", "INTEGER", true, 0,
            null, 1))
        _columnsHifzCards.put("repetitions", TableInfo.Column("repetitions", "INTEGER", true, 0,
            null, 1))
        _columnsHifzCards.put("lapses", TableInfo.Column("lapses", "INTEGER", true, 0, null, 1))
        _columnsHifzCards.put("dueDate", TableInfo.Column("dueDate", "TEXT", true, 0, null, 1))
        _columnsHifzCards.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysHifzCards: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHifzCards: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHifzCards: TableInfo = TableInfo("hifz_cards", _columnsHifzCards,
            _foreignKeysHifzCards, _indicesHifzCards)
        val _existingHifzCards: TableInfo = read(connection, "hifz_cards")
        if (!_infoHifzCards.equals(_existingHifzCards)) {
          return ValidationResult(false, """
              |hifz_cards(com.jaltarel.islamic.data.HifzCard).
              | Expected:
              |""".trimMargin() + _infoHifzCards + """
              | Found:
              |""".trimMargin() + _existingHifzCards)
        }
        // qada_balance has a single TEXT key, kind, with two integer columns.
        val _columnsQadaBalance: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsQadaBalance.put("kind", TableInfo.Column("kind", "TEXT", true, 1, null, 1))
        _columnsQadaBalance.put("owed", TableInfo.Column("owed", "INTEGER", true, 0, null, 1))
        _columnsQadaBalance.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysQadaBalance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQadaBalance: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoQadaBalance: TableInfo = TableInfo("qada_balance", _columnsQadaBalance,
            _foreignKeysQadaBalance, _indicesQadaBalance)
        val _existingQadaBalance: TableInfo = read(connection, "qada_balance")
        if (!_infoQadaBalance.equals(_existingQadaBalance)) {
          return ValidationResult(false, """
              |qada_balance(com.jaltarel.islamic.data.QadaBalance).
              | Expected:
              |""".trimMargin() + _infoQadaBalance + """
              | Found:
              |""".trimMargin() + _existingQadaBalance)
        }
        // talaqqi_recordings has eight columns. filePath is TEXT, so the schema stores only a
        // path, not the audio itself.
        val _columnsTalaqqiRecordings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTalaqqiRecordings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTalaqqiRecordings.put("surah", TableInfo.Column("surah", "INTEGER", true, 0, null, 1))
        _columnsTalaqqiRecordings.put("ayahFrom", TableInfo.Column("ayahFrom", "INTEGER", true, 0,
            null, 1))
        _columnsTalaqqiRecordings.put("ayahTo", TableInfo.Column("ayahTo", "INTEGER", true, 0, null,
            1))
        _columnsTalaqqiRecordings.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null,
            1))
        _columnsTalaqqiRecordings.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true,
            0, null, 1))
        _columnsTalaqqiRecordings.put("note", TableInfo.Column("note", "TEXT", true, 0, null, 1))
        _columnsTalaqqiRecordings.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysTalaqqiRecordings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTalaqqiRecordings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTalaqqiRecordings: TableInfo = TableInfo("talaqqi_recordings",
            _columnsTalaqqiRecordings, _foreignKeysTalaqqiRecordings, _indicesTalaqqiRecordings)
        val _existingTalaqqiRecordings: TableInfo = read(connection, "talaqqi_recordings")
        if (!_infoTalaqqiRecordings.equals(_existingTalaqqiRecordings)) {
          return ValidationResult(false, """
              |talaqqi_recordings(com.jaltarel.islamic.data.TalaqqiRecording).
              | Expected:
              |""".trimMargin() + _infoTalaqqiRecordings + """
              | Found:
              |""".trimMargin() + _existingTalaqqiRecordings)
        }
        // recordingId is validated as an ordinary non-key INTEGER, consistent with the absence of
        // foreign keys.
        val _columnsTalaqqiComments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTalaqqiComments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTalaqqiComments.put("recordingId", TableInfo.Column("recordingId", "INTEGER", true, 0,
            null, 1))
        _columnsTalaqqiComments.put("author", TableInfo.Column("author", "TEXT", true, 0, null, 1))
        _columnsTalaqqiComments.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsTalaqqiComments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysTalaqqiComments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTalaqqiComments: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTalaqqiComments: TableInfo = TableInfo("talaqqi_comments", _columnsTalaqqiComments,
            _foreignKeysTalaqqiComments, _indicesTalaqqiComments)
        val _existingTalaqqiComments: TableInfo = read(connection, "talaqqi_comments")
        if (!_infoTalaqqiComments.equals(_existingTalaqqiComments)) {
          return ValidationResult(false, """
              |talaqqi_comments(com.jaltarel.islamic.data.TalaqqiComment).
              | Expected:
              |""".trimMargin() + _infoTalaqqiComments + """
              | Found:
              |""".trimMargin() + _existingTalaqqiComments)
        }
        // The last table checked. lat and lng must both be REAL for validation to pass.
        val _columnsSavedPlaces: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSavedPlaces.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsSavedPlaces.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsSavedPlaces.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, 1))
        _columnsSavedPlaces.put("lng", TableInfo.Column("lng", "REAL", true, 0, null, 1))
        _columnsSavedPlaces.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysSavedPlaces: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSavedPlaces: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSavedPlaces: TableInfo = TableInfo("saved_places", _columnsSavedPlaces,
            _foreignKeysSavedPlaces, _indicesSavedPlaces)
        val _existingSavedPlaces: TableInfo = read(connection, "saved_places")
        if (!_infoSavedPlaces.equals(_existingSavedPlaces)) {
          return ValidationResult(false, """
              |saved_places(com.jaltarel.islamic.data.SavedPlace).
              | Expected:
              |""".trimMargin() + _infoSavedPlaces + """
              | Found:
              |""".trimMargin() + _existingSavedPlaces)
        }
        // Reached only when all nineteen tables match, which lets Room finish opening the
        // database.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tells the tracker which tables to watch for changes. The shadow-table map is empty because
   * there are no FTS tables, and the view map is empty because no views are declared. The table
   * list must name every entity table, or queries observing an unlisted table would not be re-run
   * after writes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "surahs", "ayahs", "adhkar",
        "duas", "names", "reciters", "radios", "tafsir_cache", "prayer_log", "downloads",
        "book_cache", "chapter_cache", "bookmarks", "reading_progress", "hifz_cards", "qada_balance",
        "talaqqi_recordings", "talaqqi_comments", "saved_places")
  }

  /**
   * Removes every row from the nineteen tables but keeps the tables and room_master_table. The
   * false argument tells performClear that the schema has no foreign keys, consistent with the
   * empty foreign-key sets above.
   */
  public override fun clearAllTables() {
    super.performClear(false, "surahs", "ayahs", "adhkar", "duas", "names", "reciters", "radios",
        "tafsir_cache", "prayer_log", "downloads", "book_cache", "chapter_cache", "bookmarks",
        "reading_progress", "hifz_cards", "qada_balance", "talaqqi_recordings", "talaqqi_comments",
        "saved_places")
  }

  /**
   * Reports which type converter classes ContentDao depends on, as given by
   * ContentDao_Impl.getRequiredConverters(). Room uses this map to check that those converters are
   * available to the database. ContentDao is the only DAO listed.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ContentDao::class, ContentDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration needs a spec class.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Contributes no automatic migrations, so the empty list adds nothing to Room's migration path.
   * Any step between schema versions must come from migrations supplied elsewhere, or be handled
   * by a fallback.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same lazily created ContentDao on every call for this database instance.
   */
  public override fun dao(): ContentDao = _contentDao.value
}
