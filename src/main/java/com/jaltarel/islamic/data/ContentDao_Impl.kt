/*
 * Serves every content query of the app from a Room database, covering Quran text, adhkar, duas,
 * names, reciters, radios, tafsir, prayer logs, downloads, cached books and chapters, bookmarks,
 * reading progress, hifz cards, qada balances, talaqqi recordings and comments, and saved places.
 * Writes go through performSuspending in a write transaction and hand the entity or list to one of
 * nineteen insert adapters built once in init. Reads prepare a SQL string, bind arguments by
 * position, look up columns, step through the rows to build entities, and close the statement in a
 * finally block. Deletes prepare and step one DELETE statement. The only shared state is the
 * database handle and those adapters, all held in vals, so no call leaves state behind for the
 * next one.
 */
package com.jaltarel.islamic.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * The suppressions cover the double-underscore and underscore-prefixed local names used throughout
 * and any unchecked casts. They change no runtime behaviour.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ContentDao_Impl(
  __db: RoomDatabase,
) : ContentDao {
  /**
   * This is the handle every method passes to performSuspending, which lends out the connection
   * each call works on. It is assigned once in init from the constructor parameter of the same
   * name.
   */
  private val __db: RoomDatabase

  /**
   * Each adapter field holds the reusable writer for one entity type. Only the insert and upsert
   * methods below use them, and each takes the connection it is given per call rather than holding
   * one of its own.
   */
  private val __insertAdapterOfSurah: EntityInsertAdapter<Surah>

  private val __insertAdapterOfAyah: EntityInsertAdapter<Ayah>

  private val __insertAdapterOfDhikr: EntityInsertAdapter<Dhikr>

  private val __insertAdapterOfDua: EntityInsertAdapter<Dua>

  private val __insertAdapterOfAllahName: EntityInsertAdapter<AllahName>

  private val __insertAdapterOfReciter: EntityInsertAdapter<Reciter>

  private val __insertAdapterOfRadioStation: EntityInsertAdapter<RadioStation>

  private val __insertAdapterOfTafsirCache: EntityInsertAdapter<TafsirCache>

  /**
   * Two methods share this adapter. upsertPrayerLog uses its single-entity overload and
   * insertPrayerLogs uses its list overload, so any change to how prayer log rows are written
   * affects both.
   */
  private val __insertAdapterOfPrayerLogEntry: EntityInsertAdapter<PrayerLogEntry>

  private val __insertAdapterOfDownloadRecord: EntityInsertAdapter<DownloadRecord>

  private val __insertAdapterOfBookCache: EntityInsertAdapter<BookCache>

  private val __insertAdapterOfChapterCache: EntityInsertAdapter<ChapterCache>

  private val __insertAdapterOfBookmark: EntityInsertAdapter<Bookmark>

  private val __insertAdapterOfReadingProgress: EntityInsertAdapter<ReadingProgress>

  /**
   * This adapter is called only through insertAndReturnId, unlike most of the others, which use
   * plain insert.
   */
  private val __insertAdapterOfHifzCard: EntityInsertAdapter<HifzCard>

  private val __insertAdapterOfQadaBalance: EntityInsertAdapter<QadaBalance>

  private val __insertAdapterOfTalaqqiRecording: EntityInsertAdapter<TalaqqiRecording>

  private val __insertAdapterOfTalaqqiComment: EntityInsertAdapter<TalaqqiComment>

  /**
   * This is the last of the nineteen adapters. Every adapter field must be assigned in init below,
   * because a val declared without an initializer has to be set there before the object can be
   * used.
   */
  private val __insertAdapterOfSavedPlace: EntityInsertAdapter<SavedPlace>
  /**
   * Inside init the bare name __db refers to the constructor parameter, so this.__db is needed to
   * reach the field. Assigning __db to itself would not compile, because __db is a val.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfSurah = SurahInsertAdapter()
    this.__insertAdapterOfAyah = AyahInsertAdapter()
    this.__insertAdapterOfDhikr = DhikrInsertAdapter()
    this.__insertAdapterOfDua = DuaInsertAdapter()
    this.__insertAdapterOfAllahName = AllahNameInsertAdapter()
    this.__insertAdapterOfReciter = ReciterInsertAdapter()
    this.__insertAdapterOfRadioStation = RadioStationInsertAdapter()
    this.__insertAdapterOfTafsirCache = TafsirCacheInsertAdapter()
    this.__insertAdapterOfPrayerLogEntry = PrayerLogEntryInsertAdapter()
    this.__insertAdapterOfDownloadRecord = DownloadRecordInsertAdapter()
    this.__insertAdapterOfBookCache = BookCacheInsertAdapter()
    this.__insertAdapterOfChapterCache = ChapterCacheInsertAdapter()
    this.__insertAdapterOfBookmark = BookmarkInsertAdapter()
    this.__insertAdapterOfReadingProgress = ReadingProgressInsertAdapter()
    this.__insertAdapterOfHifzCard = HifzCardInsertAdapter()
    this.__insertAdapterOfQadaBalance = QadaBalanceInsertAdapter()
    this.__insertAdapterOfTalaqqiRecording = TalaqqiRecordingInsertAdapter()
    this.__insertAdapterOfTalaqqiComment = TalaqqiCommentInsertAdapter()
    this.__insertAdapterOfSavedPlace = SavedPlaceInsertAdapter()
  }

  /**
   * The arguments false and true mean "not read-only" and "run in a transaction". The whole list
   * is therefore written inside one transaction: if any row fails, none of the rows from this call
   * are committed. An empty list writes nothing. The same pattern holds for every list insert
   * below.
   */
  public override suspend fun insertSurahs(items: List<Surah>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSurah.insert(_connection, items)
  }

  public override suspend fun insertAyahs(items: List<Ayah>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAyah.insert(_connection, items)
  }

  public override suspend fun insertAdhkar(items: List<Dhikr>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDhikr.insert(_connection, items)
  }

  public override suspend fun insertDuas(items: List<Dua>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDua.insert(_connection, items)
  }

  public override suspend fun insertNames(items: List<AllahName>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAllahName.insert(_connection, items)
  }

  public override suspend fun insertReciters(items: List<Reciter>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReciter.insert(_connection, items)
  }

  public override suspend fun insertRadios(items: List<RadioStation>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRadioStation.insert(_connection, items)
  }

  public override suspend fun insertTafsir(items: List<TafsirCache>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTafsirCache.insert(_connection, items)
  }

  /**
   * This writes one row through the single-entity overload of the adapter that insertPrayerLogs
   * also uses. Whether a row with the same key is replaced or rejected is decided by the conflict
   * rule in that adapter's insert SQL, not by the word upsert in this method's name.
   */
  public override suspend fun upsertPrayerLog(entry: PrayerLogEntry): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPrayerLogEntry.insert(_connection, entry)
  }

  /**
   * This bulk counterpart of upsertPrayerLog shares the same adapter and therefore the same
   * conflict rule. The only difference is that all the entries are committed together in one
   * transaction.
   */
  public override suspend fun insertPrayerLogs(items: List<PrayerLogEntry>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPrayerLogEntry.insert(_connection, items)
  }

  public override suspend fun upsertDownload(record: DownloadRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDownloadRecord.insert(_connection, record)
  }

  public override suspend fun upsertBookCache(book: BookCache): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBookCache.insert(_connection, book)
  }

  public override suspend fun insertChapterCache(items: List<ChapterCache>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChapterCache.insert(_connection, items)
  }

  public override suspend fun upsertBookmark(bookmark: Bookmark): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBookmark.insert(_connection, bookmark)
  }

  public override suspend fun upsertProgress(progress: ReadingProgress): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReadingProgress.insert(_connection, progress)
  }

  /**
   * insertAndReturnId yields the row id, but this method returns Unit, so the id is dropped. A
   * caller that needs the id of a newly created card has to find it by reading the cards back
   * through hifzCards.
   */
  public override suspend fun upsertHifzCard(card: HifzCard): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHifzCard.insertAndReturnId(_connection, card)
  }

  public override suspend fun upsertQada(balance: QadaBalance): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfQadaBalance.insert(_connection, balance)
  }

  /**
   * This returns the row id produced by insertAndReturnId. It is the same Long type that
   * talaqqiComments filters comments by and that deleteTalaqqi deletes by.
   */
  public override suspend fun insertTalaqqi(recording: TalaqqiRecording): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTalaqqiRecording.insertAndReturnId(_connection, recording)
  }

  /**
   * This returns the new comment's row id. The recordingId stored inside the comment is written as
   * given and is not checked here against talaqqi_recordings.
   */
  public override suspend fun insertTalaqqiComment(comment: TalaqqiComment): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTalaqqiComment.insertAndReturnId(_connection, comment)
  }

  /**
   * This returns the row id of the new place. deleteSavedPlace takes that id as its key.
   */
  public override suspend fun insertSavedPlace(place: SavedPlace): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSavedPlace.insertAndReturnId(_connection, place)
  }

  /**
   * This reads every surah ordered by number. The arguments true and false mean a read-only
   * connection without a transaction. The list is built in full before it is returned, so the
   * statement is closed before the caller sees any data.
   */
  public override suspend fun surahs(): List<Surah> {
    val _sql: String = "SELECT * FROM surahs ORDER BY number"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the row loop, so the loop reads by
        // index. If a column is missing from the result, getColumnIndexOrThrow throws before any
        // row is read, and the finally block still closes the statement.
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfNameAr: Int = getColumnIndexOrThrow(_stmt, "nameAr")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfRevelationType: Int = getColumnIndexOrThrow(_stmt, "revelationType")
        val _columnIndexOfAyahsCount: Int = getColumnIndexOrThrow(_stmt, "ayahsCount")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _result: MutableList<Surah> = mutableListOf()
        // step() moves to the next row and returns false once the rows run out. On an empty table
        // the loop never runs and an empty list is returned rather than null.
        while (_stmt.step()) {
          val _item: Surah
          val _tmpNumber: Int
          // SQLite integers come back as Long and are narrowed with toInt(), which keeps only the
          // low 32 bits. A stored value of 4294967297 would become 1. Values within Int range pass
          // through unchanged.
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          val _tmpNameAr: String
          _tmpNameAr = _stmt.getText(_columnIndexOfNameAr)
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpRevelationType: String
          _tmpRevelationType = _stmt.getText(_columnIndexOfRevelationType)
          val _tmpAyahsCount: Int
          _tmpAyahsCount = _stmt.getLong(_columnIndexOfAyahsCount).toInt()
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          _item =
              Surah(number = _tmpNumber, nameAr = _tmpNameAr, nameEn = _tmpNameEn, revelationType = _tmpRevelationType, ayahsCount = _tmpAyahsCount, source = _tmpSource)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed here whether the loop finishes or throws. Every query method
        // below repeats this try/finally so that no prepared statement outlives its call.
        _stmt.close()
      }
    }
  }

  /**
   * This reads the ayahs of one surah in ayahInSurah order. A surah number with no rows gives an
   * empty list.
   */
  public override suspend fun ayahsOf(surah: Int): List<Ayah> {
    val _sql: String = "SELECT * FROM ayahs WHERE surah = ? ORDER BY ayahInSurah"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1, not 0, following SQLite's binding convention. The
        // index variable is reassigned for each later placeholder in the methods that bind more
        // than one.
        var _argIndex: Int = 1
        // The Int argument is widened to Long for binding. A value in Int range never loses
        // precision on this path.
        _stmt.bindLong(_argIndex, surah.toLong())
        val _columnIndexOfGlobalNumber: Int = getColumnIndexOrThrow(_stmt, "globalNumber")
        val _columnIndexOfSurah: Int = getColumnIndexOrThrow(_stmt, "surah")
        val _columnIndexOfAyahInSurah: Int = getColumnIndexOrThrow(_stmt, "ayahInSurah")
        val _columnIndexOfTextUthmani: Int = getColumnIndexOrThrow(_stmt, "textUthmani")
        val _columnIndexOfJuz: Int = getColumnIndexOrThrow(_stmt, "juz")
        val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
        val _columnIndexOfSajda: Int = getColumnIndexOrThrow(_stmt, "sajda")
        val _result: MutableList<Ayah> = mutableListOf()
        while (_stmt.step()) {
          val _item: Ayah
          val _tmpGlobalNumber: Int
          _tmpGlobalNumber = _stmt.getLong(_columnIndexOfGlobalNumber).toInt()
          val _tmpSurah: Int
          _tmpSurah = _stmt.getLong(_columnIndexOfSurah).toInt()
          val _tmpAyahInSurah: Int
          _tmpAyahInSurah = _stmt.getLong(_columnIndexOfAyahInSurah).toInt()
          val _tmpTextUthmani: String
          _tmpTextUthmani = _stmt.getText(_columnIndexOfTextUthmani)
          val _tmpJuz: Int
          _tmpJuz = _stmt.getLong(_columnIndexOfJuz).toInt()
          val _tmpPage: Int
          _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
          // sajda is stored as an integer and read back as a Boolean. Any nonzero value means
          // true, so 1 or 2 become true and only 0 becomes false.
          val _tmpSajda: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSajda).toInt()
          _tmpSajda = _tmp != 0
          _item =
              Ayah(globalNumber = _tmpGlobalNumber, surah = _tmpSurah, ayahInSurah = _tmpAyahInSurah, textUthmani = _tmpTextUthmani, juz = _tmpJuz, page = _tmpPage, sajda = _tmpSajda)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * DISTINCT collapses repeated categories, so ten adhkar spread over three categories give three
   * strings, sorted by category text. There is a single selected column, so it is read at position
   * 0 rather than looked up by name.
   */
  public override suspend fun adhkarCategories(): List<String> {
    val _sql: String = "SELECT DISTINCT category FROM adhkar ORDER BY category"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // getText(0) reads the first and only column of the DISTINCT query.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The category is matched by exact equality under the column's collation, and the results are
   * ordered by id. A category missing from adhkarCategories simply gives an empty list.
   */
  public override suspend fun adhkarOf(category: String): List<Dhikr> {
    val _sql: String = "SELECT * FROM adhkar WHERE category = ? ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The category string is bound as text rather than concatenated into the SQL. Quotes or
        // other special characters in it are therefore treated as data.
        _stmt.bindText(_argIndex, category)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfRepeat: Int = getColumnIndexOrThrow(_stmt, "repeat")
        val _columnIndexOfSourceRef: Int = getColumnIndexOrThrow(_stmt, "sourceRef")
        val _columnIndexOfAudioUrl: Int = getColumnIndexOrThrow(_stmt, "audioUrl")
        val _result: MutableList<Dhikr> = mutableListOf()
        while (_stmt.step()) {
          val _item: Dhikr
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpRepeat: Int
          _tmpRepeat = _stmt.getLong(_columnIndexOfRepeat).toInt()
          val _tmpSourceRef: String
          _tmpSourceRef = _stmt.getText(_columnIndexOfSourceRef)
          val _tmpAudioUrl: String
          _tmpAudioUrl = _stmt.getText(_columnIndexOfAudioUrl)
          _item =
              Dhikr(id = _tmpId, category = _tmpCategory, title = _tmpTitle, text = _tmpText, repeat = _tmpRepeat, sourceRef = _tmpSourceRef, audioUrl = _tmpAudioUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The row mapping here duplicates the one in adhkarOf column for column. If Dhikr gains or
   * renames a column, both methods have to change together.
   */
  public override suspend fun allAdhkar(): List<Dhikr> {
    val _sql: String = "SELECT * FROM adhkar ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfRepeat: Int = getColumnIndexOrThrow(_stmt, "repeat")
        val _columnIndexOfSourceRef: Int = getColumnIndexOrThrow(_stmt, "sourceRef")
        val _columnIndexOfAudioUrl: Int = getColumnIndexOrThrow(_stmt, "audioUrl")
        val _result: MutableList<Dhikr> = mutableListOf()
        while (_stmt.step()) {
          val _item: Dhikr
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpRepeat: Int
          _tmpRepeat = _stmt.getLong(_columnIndexOfRepeat).toInt()
          val _tmpSourceRef: String
          _tmpSourceRef = _stmt.getText(_columnIndexOfSourceRef)
          val _tmpAudioUrl: String
          _tmpAudioUrl = _stmt.getText(_columnIndexOfAudioUrl)
          _item =
              Dhikr(id = _tmpId, category = _tmpCategory, title = _tmpTitle, text = _tmpText, repeat = _tmpRepeat, sourceRef = _tmpSourceRef, audioUrl = _tmpAudioUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This reads every dua ordered by id, with no filter. The category column is returned but not
   * used for selection.
   */
  public override suspend fun allDuas(): List<Dua> {
    val _sql: String = "SELECT * FROM duas ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _result: MutableList<Dua> = mutableListOf()
        while (_stmt.step()) {
          val _item: Dua
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          _item = Dua(id = _tmpId, title = _tmpTitle, text = _tmpText, category = _tmpCategory, source = _tmpSource)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This reads every name ordered by its number column. sampleRefs comes back as a single text
   * value exactly as stored, with no splitting or parsing here.
   */
  public override suspend fun names(): List<AllahName> {
    val _sql: String = "SELECT * FROM names ORDER BY number"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfArabic: Int = getColumnIndexOrThrow(_stmt, "arabic")
        val _columnIndexOfTransliteration: Int = getColumnIndexOrThrow(_stmt, "transliteration")
        val _columnIndexOfMeaningEn: Int = getColumnIndexOrThrow(_stmt, "meaningEn")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfSampleRefs: Int = getColumnIndexOrThrow(_stmt, "sampleRefs")
        val _result: MutableList<AllahName> = mutableListOf()
        while (_stmt.step()) {
          val _item: AllahName
          val _tmpNumber: Int
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          val _tmpArabic: String
          _tmpArabic = _stmt.getText(_columnIndexOfArabic)
          val _tmpTransliteration: String
          _tmpTransliteration = _stmt.getText(_columnIndexOfTransliteration)
          val _tmpMeaningEn: String
          _tmpMeaningEn = _stmt.getText(_columnIndexOfMeaningEn)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpSampleRefs: String
          _tmpSampleRefs = _stmt.getText(_columnIndexOfSampleRefs)
          _item =
              AllahName(number = _tmpNumber, arabic = _tmpArabic, transliteration = _tmpTransliteration, meaningEn = _tmpMeaningEn, source = _tmpSource, sampleRefs = _tmpSampleRefs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reciters are sorted by their Arabic name as text, using the column's collation. The English
   * name plays no part in the order.
   */
  public override suspend fun reciters(): List<Reciter> {
    val _sql: String = "SELECT * FROM reciters ORDER BY nameAr"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfNameAr: Int = getColumnIndexOrThrow(_stmt, "nameAr")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAyahAudioTemplate: Int = getColumnIndexOrThrow(_stmt, "ayahAudioTemplate")
        val _columnIndexOfSurahAudioTemplate: Int = getColumnIndexOrThrow(_stmt, "surahAudioTemplate")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _result: MutableList<Reciter> = mutableListOf()
        while (_stmt.step()) {
          val _item: Reciter
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpNameAr: String
          _tmpNameAr = _stmt.getText(_columnIndexOfNameAr)
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAyahAudioTemplate: String
          _tmpAyahAudioTemplate = _stmt.getText(_columnIndexOfAyahAudioTemplate)
          val _tmpSurahAudioTemplate: String
          _tmpSurahAudioTemplate = _stmt.getText(_columnIndexOfSurahAudioTemplate)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          _item =
              Reciter(identifier = _tmpIdentifier, nameAr = _tmpNameAr, nameEn = _tmpNameEn, type = _tmpType, ayahAudioTemplate = _tmpAyahAudioTemplate, surahAudioTemplate = _tmpSurahAudioTemplate, source = _tmpSource)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * id DESC puts the station with the highest id first. The order says nothing about when rows
   * were added unless ids are handed out in increasing order.
   */
  public override suspend fun radios(): List<RadioStation> {
    val _sql: String = "SELECT * FROM radios ORDER BY id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _result: MutableList<RadioStation> = mutableListOf()
        while (_stmt.step()) {
          val _item: RadioStation
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          _item = RadioStation(id = _tmpId, name = _tmpName, streamUrl = _tmpStreamUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This looks up one tafsir entry by the pair of edition and global ayah number. It returns null
   * when that pair is not stored, which lets callers treat a null result as a miss in the cache.
   */
  public override suspend fun tafsirOf(
    edition: String,
    global: Int,
  ): TafsirCache? {
    val _sql: String = "SELECT * FROM tafsir_cache WHERE edition = ? AND globalNumber = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, edition)
        // The second placeholder, globalNumber, is bound at position 2. Changing the order of the
        // conditions in the SQL string would require swapping these two binds.
        _argIndex = 2
        _stmt.bindLong(_argIndex, global.toLong())
        val _columnIndexOfEdition: Int = getColumnIndexOrThrow(_stmt, "edition")
        val _columnIndexOfGlobalNumber: Int = getColumnIndexOrThrow(_stmt, "globalNumber")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        // Only the first row is read. If several rows shared the same edition and globalNumber,
        // the rest would be ignored, and which one comes first is not fixed without an ORDER BY.
        val _result: TafsirCache?
        if (_stmt.step()) {
          val _tmpEdition: String
          _tmpEdition = _stmt.getText(_columnIndexOfEdition)
          val _tmpGlobalNumber: Int
          _tmpGlobalNumber = _stmt.getLong(_columnIndexOfGlobalNumber).toInt()
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          _result =
              TafsirCache(edition = _tmpEdition, globalNumber = _tmpGlobalNumber, text = _tmpText, source = _tmpSource)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns the entries whose date text equals the argument exactly. The query has no ORDER
   * BY, so the order of the prayers within the day is whatever SQLite yields.
   */
  public override suspend fun prayerLogOf(date: String): List<PrayerLogEntry> {
    val _sql: String = "SELECT * FROM prayer_log WHERE date = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfPrayer: Int = getColumnIndexOrThrow(_stmt, "prayer")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<PrayerLogEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrayerLogEntry
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpPrayer: String
          _tmpPrayer = _stmt.getText(_columnIndexOfPrayer)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          _item = PrayerLogEntry(date = _tmpDate, prayer = _tmpPrayer, status = _tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns the entries on or after the given date, oldest first. The comparison uses the
   * caller's string, so it must be in the same format as the stored dates.
   */
  public override suspend fun prayerLogFrom(from: String): List<PrayerLogEntry> {
    // Dates are compared and sorted as text, not as dates. The order is chronological only when
    // every stored date is written with fixed-width, most-significant-first fields; otherwise "10"
    // sorts before "9".
    val _sql: String = "SELECT * FROM prayer_log WHERE date >= ? ORDER BY date"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, from)
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfPrayer: Int = getColumnIndexOrThrow(_stmt, "prayer")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<PrayerLogEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrayerLogEntry
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpPrayer: String
          _tmpPrayer = _stmt.getText(_columnIndexOfPrayer)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          _item = PrayerLogEntry(date = _tmpDate, prayer = _tmpPrayer, status = _tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns the whole prayer log in text order of date. The rows for one date are in no set
   * order among themselves.
   */
  public override suspend fun allPrayerLog(): List<PrayerLogEntry> {
    val _sql: String = "SELECT * FROM prayer_log ORDER BY date"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfPrayer: Int = getColumnIndexOrThrow(_stmt, "prayer")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<PrayerLogEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrayerLogEntry
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpPrayer: String
          _tmpPrayer = _stmt.getText(_columnIndexOfPrayer)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          _item = PrayerLogEntry(date = _tmpDate, prayer = _tmpPrayer, status = _tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * createdAt DESC lists the largest timestamp first. Rows with the same createdAt are in no set
   * order.
   */
  public override suspend fun downloads(): List<DownloadRecord> {
    val _sql: String = "SELECT * FROM downloads ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfReciterId: Int = getColumnIndexOrThrow(_stmt, "reciterId")
        val _columnIndexOfReciterName: Int = getColumnIndexOrThrow(_stmt, "reciterName")
        val _columnIndexOfSurah: Int = getColumnIndexOrThrow(_stmt, "surah")
        val _columnIndexOfSurahName: Int = getColumnIndexOrThrow(_stmt, "surahName")
        val _columnIndexOfAyahCount: Int = getColumnIndexOrThrow(_stmt, "ayahCount")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<DownloadRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: DownloadRecord
          val _tmpReciterId: String
          _tmpReciterId = _stmt.getText(_columnIndexOfReciterId)
          val _tmpReciterName: String
          _tmpReciterName = _stmt.getText(_columnIndexOfReciterName)
          val _tmpSurah: Int
          _tmpSurah = _stmt.getLong(_columnIndexOfSurah).toInt()
          val _tmpSurahName: String
          _tmpSurahName = _stmt.getText(_columnIndexOfSurahName)
          val _tmpAyahCount: Int
          _tmpAyahCount = _stmt.getLong(_columnIndexOfAyahCount).toInt()
          val _tmpSizeBytes: Long
          // sizeBytes and createdAt are read as full Longs with no toInt(), so large file sizes
          // and millisecond-scale values keep all their bits.
          _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              DownloadRecord(reciterId = _tmpReciterId, reciterName = _tmpReciterName, surah = _tmpSurah, surahName = _tmpSurahName, ayahCount = _tmpAyahCount, sizeBytes = _tmpSizeBytes, createdAt = _tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This looks up one download by reciter and surah, the same key pair that deleteDownload uses.
   * It returns null when no record exists.
   */
  public override suspend fun downloadOf(reciterId: String, surah: Int): DownloadRecord? {
    val _sql: String = "SELECT * FROM downloads WHERE reciterId = ? AND surah = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reciterId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, surah.toLong())
        val _columnIndexOfReciterId: Int = getColumnIndexOrThrow(_stmt, "reciterId")
        val _columnIndexOfReciterName: Int = getColumnIndexOrThrow(_stmt, "reciterName")
        val _columnIndexOfSurah: Int = getColumnIndexOrThrow(_stmt, "surah")
        val _columnIndexOfSurahName: Int = getColumnIndexOrThrow(_stmt, "surahName")
        val _columnIndexOfAyahCount: Int = getColumnIndexOrThrow(_stmt, "ayahCount")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: DownloadRecord?
        if (_stmt.step()) {
          val _tmpReciterId: String
          _tmpReciterId = _stmt.getText(_columnIndexOfReciterId)
          val _tmpReciterName: String
          _tmpReciterName = _stmt.getText(_columnIndexOfReciterName)
          val _tmpSurah: Int
          _tmpSurah = _stmt.getLong(_columnIndexOfSurah).toInt()
          val _tmpSurahName: String
          _tmpSurahName = _stmt.getText(_columnIndexOfSurahName)
          val _tmpAyahCount: Int
          _tmpAyahCount = _stmt.getLong(_columnIndexOfAyahCount).toInt()
          val _tmpSizeBytes: Long
          _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result =
              DownloadRecord(reciterId = _tmpReciterId, reciterName = _tmpReciterName, surah = _tmpSurah, surahName = _tmpSurahName, ayahCount = _tmpAyahCount, sizeBytes = _tmpSizeBytes, createdAt = _tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This lists every cached book, with the largest downloadedAt first. Each returned entry carries
   * its source name, source URL, reuse basis and license text as stored.
   */
  public override suspend fun cachedBooks(): List<BookCache> {
    val _sql: String = "SELECT * FROM book_cache ORDER BY downloadedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfSourceName: Int = getColumnIndexOrThrow(_stmt, "sourceName")
        val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_stmt, "sourceUrl")
        val _columnIndexOfReuseBasis: Int = getColumnIndexOrThrow(_stmt, "reuseBasis")
        val _columnIndexOfLicense: Int = getColumnIndexOrThrow(_stmt, "license")
        val _columnIndexOfTotalChapters: Int = getColumnIndexOrThrow(_stmt, "totalChapters")
        val _columnIndexOfDownloadedAt: Int = getColumnIndexOrThrow(_stmt, "downloadedAt")
        val _result: MutableList<BookCache> = mutableListOf()
        while (_stmt.step()) {
          val _item: BookCache
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpSourceName: String
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName)
          val _tmpSourceUrl: String
          _tmpSourceUrl = _stmt.getText(_columnIndexOfSourceUrl)
          val _tmpReuseBasis: String
          _tmpReuseBasis = _stmt.getText(_columnIndexOfReuseBasis)
          val _tmpLicense: String
          _tmpLicense = _stmt.getText(_columnIndexOfLicense)
          val _tmpTotalChapters: Int
          _tmpTotalChapters = _stmt.getLong(_columnIndexOfTotalChapters).toInt()
          val _tmpDownloadedAt: Long
          _tmpDownloadedAt = _stmt.getLong(_columnIndexOfDownloadedAt)
          _item =
              BookCache(slug = _tmpSlug, title = _tmpTitle, author = _tmpAuthor, category = _tmpCategory, sourceName = _tmpSourceName, sourceUrl = _tmpSourceUrl, reuseBasis = _tmpReuseBasis, license = _tmpLicense, totalChapters = _tmpTotalChapters, downloadedAt = _tmpDownloadedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns the book_cache row for a slug, or null if the book has not been stored. The check
   * does not depend on how many chapters are cached, which cachedChapterCount reports separately.
   */
  public override suspend fun cachedBook(slug: String): BookCache? {
    val _sql: String = "SELECT * FROM book_cache WHERE slug = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slug)
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfSourceName: Int = getColumnIndexOrThrow(_stmt, "sourceName")
        val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_stmt, "sourceUrl")
        val _columnIndexOfReuseBasis: Int = getColumnIndexOrThrow(_stmt, "reuseBasis")
        val _columnIndexOfLicense: Int = getColumnIndexOrThrow(_stmt, "license")
        val _columnIndexOfTotalChapters: Int = getColumnIndexOrThrow(_stmt, "totalChapters")
        val _columnIndexOfDownloadedAt: Int = getColumnIndexOrThrow(_stmt, "downloadedAt")
        val _result: BookCache?
        if (_stmt.step()) {
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpSourceName: String
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName)
          val _tmpSourceUrl: String
          _tmpSourceUrl = _stmt.getText(_columnIndexOfSourceUrl)
          val _tmpReuseBasis: String
          _tmpReuseBasis = _stmt.getText(_columnIndexOfReuseBasis)
          val _tmpLicense: String
          _tmpLicense = _stmt.getText(_columnIndexOfLicense)
          val _tmpTotalChapters: Int
          _tmpTotalChapters = _stmt.getLong(_columnIndexOfTotalChapters).toInt()
          val _tmpDownloadedAt: Long
          _tmpDownloadedAt = _stmt.getLong(_columnIndexOfDownloadedAt)
          _result =
              BookCache(slug = _tmpSlug, title = _tmpTitle, author = _tmpAuthor, category = _tmpCategory, sourceName = _tmpSourceName, sourceUrl = _tmpSourceUrl, reuseBasis = _tmpReuseBasis, license = _tmpLicense, totalChapters = _tmpTotalChapters, downloadedAt = _tmpDownloadedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This method is not marked override, so it is not part of ContentDao. It can be called only
   * through a reference typed as ContentDao_Impl. It returns a book's chapters ordered by chapter
   * number.
   */
  public suspend fun cachedChapters(slug: String): List<ChapterCache> {
    val _sql: String = "SELECT * FROM chapter_cache WHERE slug = ? ORDER BY no"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slug)
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfNo: Int = getColumnIndexOrThrow(_stmt, "no")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSourceRef: Int = getColumnIndexOrThrow(_stmt, "sourceRef")
        val _result: MutableList<ChapterCache> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChapterCache
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpNo: Int
          _tmpNo = _stmt.getLong(_columnIndexOfNo).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSourceRef: String
          _tmpSourceRef = _stmt.getText(_columnIndexOfSourceRef)
          _item =
              ChapterCache(slug = _tmpSlug, no = _tmpNo, title = _tmpTitle, text = _tmpText, sourceRef = _tmpSourceRef)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This fetches a single chapter by slug and chapter number. It returns null when that chapter
   * has not been cached, even if other chapters of the same book are present.
   */
  public override suspend fun cachedChapter(slug: String, no: Int): ChapterCache? {
    val _sql: String = "SELECT * FROM chapter_cache WHERE slug = ? AND no = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slug)
        _argIndex = 2
        _stmt.bindLong(_argIndex, no.toLong())
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfNo: Int = getColumnIndexOrThrow(_stmt, "no")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSourceRef: Int = getColumnIndexOrThrow(_stmt, "sourceRef")
        val _result: ChapterCache?
        if (_stmt.step()) {
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpNo: Int
          _tmpNo = _stmt.getLong(_columnIndexOfNo).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSourceRef: String
          _tmpSourceRef = _stmt.getText(_columnIndexOfSourceRef)
          _result =
              ChapterCache(slug = _tmpSlug, no = _tmpNo, title = _tmpTitle, text = _tmpText, sourceRef = _tmpSourceRef)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always yields exactly one row, so this returns the number of cached chapters for the
   * slug. An unknown slug gives 0 rather than null.
   */
  public override suspend fun cachedChapterCount(slug: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM chapter_cache WHERE slug = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slug)
        val _result: Int
        if (_stmt.step()) {
          // The count is read from column 0 and narrowed to Int. Only a book with more than about
          // two billion chapters could be cut short by the narrowing.
          _result = _stmt.getLong(0).toInt()
        } else {
          // This fallback applies only if the statement returns no row at all. It makes the method
          // return 0 rather than failing in that case.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This lists all bookmarks with the largest createdAt first. The book and chapter titles are the
   * ones stored with each bookmark, not values looked up from book_cache.
   */
  public override suspend fun bookmarks(): List<Bookmark> {
    val _sql: String = "SELECT * FROM bookmarks ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfNo: Int = getColumnIndexOrThrow(_stmt, "no")
        val _columnIndexOfBookTitle: Int = getColumnIndexOrThrow(_stmt, "bookTitle")
        val _columnIndexOfChapterTitle: Int = getColumnIndexOrThrow(_stmt, "chapterTitle")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Bookmark> = mutableListOf()
        while (_stmt.step()) {
          val _item: Bookmark
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpNo: Int
          _tmpNo = _stmt.getLong(_columnIndexOfNo).toInt()
          val _tmpBookTitle: String
          _tmpBookTitle = _stmt.getText(_columnIndexOfBookTitle)
          val _tmpChapterTitle: String
          _tmpChapterTitle = _stmt.getText(_columnIndexOfChapterTitle)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              Bookmark(slug = _tmpSlug, no = _tmpNo, bookTitle = _tmpBookTitle, chapterTitle = _tmpChapterTitle, note = _tmpNote, createdAt = _tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This checks for a bookmark on one chapter of one book and returns null when there is none. The
   * pair of slug and chapter number is also the key that deleteBookmark removes by.
   */
  public override suspend fun bookmarkOf(slug: String, no: Int): Bookmark? {
    val _sql: String = "SELECT * FROM bookmarks WHERE slug = ? AND no = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slug)
        _argIndex = 2
        _stmt.bindLong(_argIndex, no.toLong())
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfNo: Int = getColumnIndexOrThrow(_stmt, "no")
        val _columnIndexOfBookTitle: Int = getColumnIndexOrThrow(_stmt, "bookTitle")
        val _columnIndexOfChapterTitle: Int = getColumnIndexOrThrow(_stmt, "chapterTitle")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: Bookmark?
        if (_stmt.step()) {
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpNo: Int
          _tmpNo = _stmt.getLong(_columnIndexOfNo).toInt()
          val _tmpBookTitle: String
          _tmpBookTitle = _stmt.getText(_columnIndexOfBookTitle)
          val _tmpChapterTitle: String
          _tmpChapterTitle = _stmt.getText(_columnIndexOfChapterTitle)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result =
              Bookmark(slug = _tmpSlug, no = _tmpNo, bookTitle = _tmpBookTitle, chapterTitle = _tmpChapterTitle, note = _tmpNote, createdAt = _tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This lists reading progress for all books, most recently updated first, ordered by the
   * updatedAt value.
   */
  public override suspend fun allProgress(): List<ReadingProgress> {
    val _sql: String = "SELECT * FROM reading_progress ORDER BY updatedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfBookTitle: Int = getColumnIndexOrThrow(_stmt, "bookTitle")
        val _columnIndexOfLastChapter: Int = getColumnIndexOrThrow(_stmt, "lastChapter")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<ReadingProgress> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReadingProgress
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpBookTitle: String
          _tmpBookTitle = _stmt.getText(_columnIndexOfBookTitle)
          val _tmpLastChapter: Int
          _tmpLastChapter = _stmt.getLong(_columnIndexOfLastChapter).toInt()
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              ReadingProgress(slug = _tmpSlug, bookTitle = _tmpBookTitle, lastChapter = _tmpLastChapter, updatedAt = _tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns the progress row for a slug, or null if the book has never been recorded.
   * lastChapter holds whatever number was stored by upsertProgress.
   */
  public override suspend fun progressOf(slug: String): ReadingProgress? {
    val _sql: String = "SELECT * FROM reading_progress WHERE slug = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slug)
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfBookTitle: Int = getColumnIndexOrThrow(_stmt, "bookTitle")
        val _columnIndexOfLastChapter: Int = getColumnIndexOrThrow(_stmt, "lastChapter")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: ReadingProgress?
        if (_stmt.step()) {
          val _tmpSlug: String
          _tmpSlug = _stmt.getText(_columnIndexOfSlug)
          val _tmpBookTitle: String
          _tmpBookTitle = _stmt.getText(_columnIndexOfBookTitle)
          val _tmpLastChapter: Int
          _tmpLastChapter = _stmt.getLong(_columnIndexOfLastChapter).toInt()
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              ReadingProgress(slug = _tmpSlug, bookTitle = _tmpBookTitle, lastChapter = _tmpLastChapter, updatedAt = _tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns all hifz cards sorted by due date, then surah, then starting ayah. For example,
   * with two cards due on the same day, surah 1 comes before surah 2, and within surah 2 a card
   * starting at ayah 1 comes before one starting at ayah 10. Due dates are compared as text.
   */
  public override suspend fun hifzCards(): List<HifzCard> {
    val _sql: String = "SELECT * FROM hifz_cards ORDER BY dueDate, surah, fromAyah"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurah: Int = getColumnIndexOrThrow(_stmt, "surah")
        val _columnIndexOfFromAyah: Int = getColumnIndexOrThrow(_stmt, "fromAyah")
        val _columnIndexOfToAyah: Int = getColumnIndexOrThrow(_stmt, "toAyah")
        val _columnIndexOfEase: Int = getColumnIndexOrThrow(_stmt, "ease")
        val _columnIndexOfIntervalDays: Int = getColumnIndexOrThrow(_stmt, "intervalDays")
        val _columnIndexOfRepetitions: Int = getColumnIndexOrThrow(_stmt, "repetitions")
        val _columnIndexOfLapses: Int = getColumnIndexOrThrow(_stmt, "lapses")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<HifzCard> = mutableListOf()
        while (_stmt.step()) {
          val _item: HifzCard
          val _tmpId: Long
          // The card id stays a Long. It is the value deleteHifzCard expects.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurah: Int
          _tmpSurah = _stmt.getLong(_columnIndexOfSurah).toInt()
          val _tmpFromAyah: Int
          _tmpFromAyah = _stmt.getLong(_columnIndexOfFromAyah).toInt()
          val _tmpToAyah: Int
          _tmpToAyah = _stmt.getLong(_columnIndexOfToAyah).toInt()
          val _tmpEase: Double
          // ease is read with getDouble, so fractional values survive the round trip. The
          // interval, repetition and lapse counts are integers narrowed to Int.
          _tmpEase = _stmt.getDouble(_columnIndexOfEase)
          val _tmpIntervalDays: Int
          _tmpIntervalDays = _stmt.getLong(_columnIndexOfIntervalDays).toInt()
          val _tmpRepetitions: Int
          _tmpRepetitions = _stmt.getLong(_columnIndexOfRepetitions).toInt()
          val _tmpLapses: Int
          _tmpLapses = _stmt.getLong(_columnIndexOfLapses).toInt()
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              HifzCard(id = _tmpId, surah = _tmpSurah, fromAyah = _tmpFromAyah, toAyah = _tmpToAyah, ease = _tmpEase, intervalDays = _tmpIntervalDays, repetitions = _tmpRepetitions, lapses = _tmpLapses, dueDate = _tmpDueDate, createdAt = _tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns every qada balance row. The query has no ORDER BY, so callers must not rely on
   * the order of the kinds.
   */
  public override suspend fun qadaBalances(): List<QadaBalance> {
    val _sql: String = "SELECT * FROM qada_balance"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfOwed: Int = getColumnIndexOrThrow(_stmt, "owed")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<QadaBalance> = mutableListOf()
        while (_stmt.step()) {
          val _item: QadaBalance
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpOwed: Int
          _tmpOwed = _stmt.getLong(_columnIndexOfOwed).toInt()
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = QadaBalance(kind = _tmpKind, owed = _tmpOwed, updatedAt = _tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This lists talaqqi recordings with the largest createdAt first. filePath is returned as
   * stored, and this method does not check whether the file still exists.
   */
  public override suspend fun talaqqiRecordings(): List<TalaqqiRecording> {
    val _sql: String = "SELECT * FROM talaqqi_recordings ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurah: Int = getColumnIndexOrThrow(_stmt, "surah")
        val _columnIndexOfAyahFrom: Int = getColumnIndexOrThrow(_stmt, "ayahFrom")
        val _columnIndexOfAyahTo: Int = getColumnIndexOrThrow(_stmt, "ayahTo")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TalaqqiRecording> = mutableListOf()
        while (_stmt.step()) {
          val _item: TalaqqiRecording
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurah: Int
          _tmpSurah = _stmt.getLong(_columnIndexOfSurah).toInt()
          val _tmpAyahFrom: Int
          _tmpAyahFrom = _stmt.getLong(_columnIndexOfAyahFrom).toInt()
          val _tmpAyahTo: Int
          _tmpAyahTo = _stmt.getLong(_columnIndexOfAyahTo).toInt()
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              TalaqqiRecording(id = _tmpId, surah = _tmpSurah, ayahFrom = _tmpAyahFrom, ayahTo = _tmpAyahTo, filePath = _tmpFilePath, durationMs = _tmpDurationMs, note = _tmpNote, createdAt = _tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns the comments for one recording, oldest createdAt first. An id with no comments,
   * including the id of a deleted recording, gives an empty list.
   */
  public override suspend fun talaqqiComments(recordingId: Long): List<TalaqqiComment> {
    val _sql: String = "SELECT * FROM talaqqi_comments WHERE recordingId = ? ORDER BY createdAt"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // recordingId is already a Long and is bound without conversion, matching the id returned
        // by insertTalaqqi.
        _stmt.bindLong(_argIndex, recordingId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRecordingId: Int = getColumnIndexOrThrow(_stmt, "recordingId")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TalaqqiComment> = mutableListOf()
        while (_stmt.step()) {
          val _item: TalaqqiComment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRecordingId: Long
          _tmpRecordingId = _stmt.getLong(_columnIndexOfRecordingId)
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              TalaqqiComment(id = _tmpId, recordingId = _tmpRecordingId, author = _tmpAuthor, text = _tmpText, createdAt = _tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This lists saved places with the largest createdAt first.
   */
  public override suspend fun savedPlaces(): List<SavedPlace> {
    val _sql: String = "SELECT * FROM saved_places ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SavedPlace> = mutableListOf()
        while (_stmt.step()) {
          val _item: SavedPlace
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLat: Double
          // The coordinates are read as Doubles with getDouble, so no precision is lost to integer
          // narrowing.
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SavedPlace(id = _tmpId, name = _tmpName, lat = _tmpLat, lng = _tmpLng, createdAt = _tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This deletes the download record for one reciter and surah inside a write transaction. If no
   * record matches, nothing is removed and no error is raised.
   */
  public override suspend fun deleteDownload(reciterId: String, surah: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM downloads WHERE reciterId = ? AND surah = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, reciterId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, surah.toLong())
      // A DELETE produces no rows, so a single step() runs it. The number of deleted rows is
      // neither read nor returned.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This removes every row from downloads in one statement and transaction. Only the table rows
   * are deleted; nothing here touches files on disk.
   */
  public override suspend fun deleteAllDownloads(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM downloads"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This removes all cached chapters of one book. The matching book_cache row stays until
   * deleteBookCache is called. The two deletes run in separate transactions, so calling one
   * without the other leaves the tables out of step.
   */
  public override suspend fun deleteChapterCache(slug: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM chapter_cache WHERE slug = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, slug)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This removes the book_cache row for a slug. The book's chapter_cache rows are not touched by
   * this statement.
   */
  public override suspend fun deleteBookCache(slug: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM book_cache WHERE slug = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, slug)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This removes the bookmark matching both slug and chapter number, so other bookmarks in the
   * same book remain.
   */
  public override suspend fun deleteBookmark(slug: String, no: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM bookmarks WHERE slug = ? AND no = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, slug)
      _argIndex = 2
      _stmt.bindLong(_argIndex, no.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This deletes a single hifz card by its Long id. An id with no matching row changes nothing.
   */
  public override suspend fun deleteHifzCard(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hifz_cards WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This statement deletes only from talaqqi_recordings. It removes neither the comments stored
   * under this recordingId nor the audio file at filePath.
   */
  public override suspend fun deleteTalaqqi(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM talaqqi_recordings WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This deletes one saved place by the id that insertSavedPlace returned.
   */
  public override suspend fun deleteSavedPlace(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM saved_places WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * An empty converter list means every column in these queries maps directly to a Long, Double or
   * String, as the getLong, getDouble and getText reads above show, so no type converter has to be
   * supplied when building the database.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
