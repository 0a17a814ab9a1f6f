package com.jaltarel.islamic.data

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

// The insert adapters ContentDao_Impl builds. Every @Insert in ContentDao is REPLACE, so each writes
// INSERT OR REPLACE with the columns in their table's order; an autoincrement id of 0 goes in as NULL
// (nullif), so SQLite assigns the next id.

internal class SurahInsertAdapter : EntityInsertAdapter<Surah>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `surahs` (`number`,`nameAr`,`nameEn`,`revelationType`,`ayahsCount`,`source`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Surah) {
    statement.bindLong(1, entity.number.toLong())
    statement.bindText(2, entity.nameAr)
    statement.bindText(3, entity.nameEn)
    statement.bindText(4, entity.revelationType)
    statement.bindLong(5, entity.ayahsCount.toLong())
    statement.bindText(6, entity.source)
  }
}

internal class AyahInsertAdapter : EntityInsertAdapter<Ayah>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `ayahs` (`globalNumber`,`surah`,`ayahInSurah`,`textUthmani`,`juz`,`page`,`sajda`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Ayah) {
    statement.bindLong(1, entity.globalNumber.toLong())
    statement.bindLong(2, entity.surah.toLong())
    statement.bindLong(3, entity.ayahInSurah.toLong())
    statement.bindText(4, entity.textUthmani)
    statement.bindLong(5, entity.juz.toLong())
    statement.bindLong(6, entity.page.toLong())
    statement.bindLong(7, if (entity.sajda) 1L else 0L)
  }
}

internal class DhikrInsertAdapter : EntityInsertAdapter<Dhikr>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `adhkar` (`id`,`category`,`title`,`text`,`repeat`,`sourceRef`,`audioUrl`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Dhikr) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.category)
    statement.bindText(3, entity.title)
    statement.bindText(4, entity.text)
    statement.bindLong(5, entity.repeat.toLong())
    statement.bindText(6, entity.sourceRef)
    statement.bindText(7, entity.audioUrl)
  }
}

internal class DuaInsertAdapter : EntityInsertAdapter<Dua>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `duas` (`id`,`title`,`text`,`category`,`source`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Dua) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.text)
    statement.bindText(4, entity.category)
    statement.bindText(5, entity.source)
  }
}

internal class AllahNameInsertAdapter : EntityInsertAdapter<AllahName>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `names` (`number`,`arabic`,`transliteration`,`meaningEn`,`source`,`sampleRefs`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: AllahName) {
    statement.bindLong(1, entity.number.toLong())
    statement.bindText(2, entity.arabic)
    statement.bindText(3, entity.transliteration)
    statement.bindText(4, entity.meaningEn)
    statement.bindText(5, entity.source)
    statement.bindText(6, entity.sampleRefs)
  }
}

internal class ReciterInsertAdapter : EntityInsertAdapter<Reciter>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `reciters` (`identifier`,`nameAr`,`nameEn`,`type`,`ayahAudioTemplate`,`surahAudioTemplate`,`source`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Reciter) {
    statement.bindText(1, entity.identifier)
    statement.bindText(2, entity.nameAr)
    statement.bindText(3, entity.nameEn)
    statement.bindText(4, entity.type)
    statement.bindText(5, entity.ayahAudioTemplate)
    statement.bindText(6, entity.surahAudioTemplate)
    statement.bindText(7, entity.source)
  }
}

internal class RadioStationInsertAdapter : EntityInsertAdapter<RadioStation>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `radios` (`id`,`name`,`streamUrl`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RadioStation) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.streamUrl)
  }
}

internal class TafsirCacheInsertAdapter : EntityInsertAdapter<TafsirCache>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `tafsir_cache` (`edition`,`globalNumber`,`text`,`source`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: TafsirCache) {
    statement.bindText(1, entity.edition)
    statement.bindLong(2, entity.globalNumber.toLong())
    statement.bindText(3, entity.text)
    statement.bindText(4, entity.source)
  }
}

internal class PrayerLogEntryInsertAdapter : EntityInsertAdapter<PrayerLogEntry>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `prayer_log` (`date`,`prayer`,`status`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PrayerLogEntry) {
    statement.bindText(1, entity.date)
    statement.bindText(2, entity.prayer)
    statement.bindText(3, entity.status)
  }
}

internal class DownloadRecordInsertAdapter : EntityInsertAdapter<DownloadRecord>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `downloads` (`reciterId`,`reciterName`,`surah`,`surahName`,`ayahCount`,`sizeBytes`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: DownloadRecord) {
    statement.bindText(1, entity.reciterId)
    statement.bindText(2, entity.reciterName)
    statement.bindLong(3, entity.surah.toLong())
    statement.bindText(4, entity.surahName)
    statement.bindLong(5, entity.ayahCount.toLong())
    statement.bindLong(6, entity.sizeBytes)
    statement.bindLong(7, entity.createdAt)
  }
}

internal class BookCacheInsertAdapter : EntityInsertAdapter<BookCache>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `book_cache` (`slug`,`title`,`author`,`category`,`sourceName`,`sourceUrl`,`reuseBasis`,`license`,`totalChapters`,`downloadedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: BookCache) {
    statement.bindText(1, entity.slug)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.author)
    statement.bindText(4, entity.category)
    statement.bindText(5, entity.sourceName)
    statement.bindText(6, entity.sourceUrl)
    statement.bindText(7, entity.reuseBasis)
    statement.bindText(8, entity.license)
    statement.bindLong(9, entity.totalChapters.toLong())
    statement.bindLong(10, entity.downloadedAt)
  }
}

internal class ChapterCacheInsertAdapter : EntityInsertAdapter<ChapterCache>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `chapter_cache` (`slug`,`no`,`title`,`text`,`sourceRef`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ChapterCache) {
    statement.bindText(1, entity.slug)
    statement.bindLong(2, entity.no.toLong())
    statement.bindText(3, entity.title)
    statement.bindText(4, entity.text)
    statement.bindText(5, entity.sourceRef)
  }
}

internal class BookmarkInsertAdapter : EntityInsertAdapter<Bookmark>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `bookmarks` (`slug`,`no`,`bookTitle`,`chapterTitle`,`note`,`createdAt`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Bookmark) {
    statement.bindText(1, entity.slug)
    statement.bindLong(2, entity.no.toLong())
    statement.bindText(3, entity.bookTitle)
    statement.bindText(4, entity.chapterTitle)
    statement.bindText(5, entity.note)
    statement.bindLong(6, entity.createdAt)
  }
}

internal class ReadingProgressInsertAdapter : EntityInsertAdapter<ReadingProgress>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `reading_progress` (`slug`,`bookTitle`,`lastChapter`,`updatedAt`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ReadingProgress) {
    statement.bindText(1, entity.slug)
    statement.bindText(2, entity.bookTitle)
    statement.bindLong(3, entity.lastChapter.toLong())
    statement.bindLong(4, entity.updatedAt)
  }
}

internal class HifzCardInsertAdapter : EntityInsertAdapter<HifzCard>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `hifz_cards` (`id`,`surah`,`fromAyah`,`toAyah`,`ease`,`intervalDays`,`repetitions`,`lapses`,`dueDate`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: HifzCard) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.surah.toLong())
    statement.bindLong(3, entity.fromAyah.toLong())
    statement.bindLong(4, entity.toAyah.toLong())
    statement.bindDouble(5, entity.ease)
    statement.bindLong(6, entity.intervalDays.toLong())
    statement.bindLong(7, entity.repetitions.toLong())
    statement.bindLong(8, entity.lapses.toLong())
    statement.bindText(9, entity.dueDate)
    statement.bindLong(10, entity.createdAt)
  }
}

internal class QadaBalanceInsertAdapter : EntityInsertAdapter<QadaBalance>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `qada_balance` (`kind`,`owed`,`updatedAt`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: QadaBalance) {
    statement.bindText(1, entity.kind)
    statement.bindLong(2, entity.owed.toLong())
    statement.bindLong(3, entity.updatedAt)
  }
}

internal class TalaqqiRecordingInsertAdapter : EntityInsertAdapter<TalaqqiRecording>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `talaqqi_recordings` (`id`,`surah`,`ayahFrom`,`ayahTo`,`filePath`,`durationMs`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: TalaqqiRecording) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.surah.toLong())
    statement.bindLong(3, entity.ayahFrom.toLong())
    statement.bindLong(4, entity.ayahTo.toLong())
    statement.bindText(5, entity.filePath)
    statement.bindLong(6, entity.durationMs)
    statement.bindText(7, entity.note)
    statement.bindLong(8, entity.createdAt)
  }
}

internal class TalaqqiCommentInsertAdapter : EntityInsertAdapter<TalaqqiComment>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `talaqqi_comments` (`id`,`recordingId`,`author`,`text`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: TalaqqiComment) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.recordingId)
    statement.bindText(3, entity.author)
    statement.bindText(4, entity.text)
    statement.bindLong(5, entity.createdAt)
  }
}

internal class SavedPlaceInsertAdapter : EntityInsertAdapter<SavedPlace>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `saved_places` (`id`,`name`,`lat`,`lng`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: SavedPlace) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindDouble(3, entity.lat)
    statement.bindDouble(4, entity.lng)
    statement.bindLong(5, entity.createdAt)
  }
}
