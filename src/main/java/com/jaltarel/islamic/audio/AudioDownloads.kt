/*
 * Maps each reciter, surah and ayah to a fixed path under the app's private files, downloads a
 * surah ayah by ayah into those paths, and lets the player prefer a non-empty local file over the
 * online URL. downloadSurah runs on the IO dispatcher and writes the DownloadRecord only after the
 * loop ends. Because downloadFile throws after its third failed attempt, a failed ayah leaves no
 * record. Deletion removes the files first and then the matching records.
 */
package com.jaltarel.islamic.audio

import android.content.Context
import android.net.Uri
import com.jaltarel.islamic.data.AppDatabase
import com.jaltarel.islamic.data.Ayah
import com.jaltarel.islamic.data.DownloadRecord
import com.jaltarel.islamic.data.Reciter
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads full surah recitations so the app plays them offline.
 *
 * Storage:  filesDir/audio/<reciterId>/<surah>/<globalAyah>.mp3
 */
object AudioDownloads {

    fun surahDir(context: Context, reciterId: String, surah: Int): File =
        File(context.filesDir, "audio/$reciterId/$surah")

    fun ayahFile(context: Context, reciterId: String, surah: Int, globalAyah: Int): File =
        File(surahDir(context, reciterId, surah), "$globalAyah.mp3")

    /** Local URI for an ayah if downloaded, otherwise its online URL. Used by the player. */
    fun uriFor(context: Context, reciter: Reciter, ayah: Ayah): String {
        val f = ayahFile(context, reciter.identifier, ayah.surah, ayah.globalNumber)
        // A zero-length file counts as absent, the same check downloadSurah uses, so an empty
        // leftover falls back to streaming.
        return if (f.exists() && f.length() > 0) Uri.fromFile(f).toString()
        else reciter.ayahUrl(ayah.globalNumber)
    }

    /**
     * Only the database record is checked, not the files on disk.
     */
    suspend fun isDownloaded(db: AppDatabase, reciterId: String, surah: Int): Boolean =
        db.dao().downloadOf(reciterId, surah) != null

    /** Download every ayah of a surah with progress. Returns total bytes saved. */
    suspend fun downloadSurah(
        context: Context,
        db: AppDatabase,
        reciter: Reciter,
        surah: Int,
        surahName: String,
        ayahs: List<Ayah>,
        onProgress: (done: Int, total: Int) -> Unit
    ): Long = withContext(Dispatchers.IO) {
        val dir = surahDir(context, reciter.identifier, surah).apply { mkdirs() }
        var total = 0L
        ayahs.forEachIndexed { i, ayah ->
            val target = File(dir, "${ayah.globalNumber}.mp3")
            // Existing non-empty files are kept, so running it again after a failure resumes from
            // the first missing ayah, and their sizes still count toward total.
            if (!target.exists() || target.length() == 0L) {
                downloadFile(reciter.ayahUrl(ayah.globalNumber), target)
            }
            total += target.length()
            // onProgress runs on the IO dispatcher, not the caller's thread; for example, it
            // reports (3, 7) after the third of seven ayahs.
            onProgress(i + 1, ayahs.size)
        }
        db.dao().upsertDownload(
            DownloadRecord(
                reciterId = reciter.identifier,
                reciterName = reciter.nameAr.ifBlank { reciter.nameEn },
                surah = surah,
                surahName = surahName,
                ayahCount = ayahs.size,
                sizeBytes = total,
                createdAt = System.currentTimeMillis()
            )
        )
        total
    }

    /** Download to a .part file then rename it onto the target; retried up to 3 times. */
    private fun downloadFile(url: String, target: File) {
        // The target name only appears once a complete copy is renamed onto it, so a half-written
        // download never passes the exists-and-non-empty checks.
        val part = File(target.parentFile, target.name + ".part")
        var lastError: Exception? = null
        repeat(3) {
            try {
                val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 20_000; readTimeout = 60_000
                    setRequestProperty("User-Agent", "JaltarelIslamic/3.1 (Android)")
                }
                try {
                    conn.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                } finally {
                    conn.disconnect()
                }
                // An empty body counts as a failed attempt, so the catch deletes the .part file
                // and the loop tries again.
                if (part.length() == 0L) throw IllegalStateException("empty file")
                if (target.exists()) target.delete()
                part.renameTo(target)
                return
            } catch (e: Exception) {
                lastError = e
                part.delete()
            }
        }
        // After three failed attempts, the last attempt's exception reaches the caller.
        throw lastError ?: IllegalStateException("download failed")
    }

    suspend fun deleteSurah(context: Context, db: AppDatabase, reciterId: String, surah: Int) {
        withContext(Dispatchers.IO) {
            surahDir(context, reciterId, surah).deleteRecursively()
            db.dao().deleteDownload(reciterId, surah)
        }
    }

    suspend fun deleteAll(context: Context, db: AppDatabase) {
        withContext(Dispatchers.IO) {
            File(context.filesDir, "audio").deleteRecursively()
            db.dao().deleteAllDownloads()
        }
    }

    /**
     * The units are decimal and the number is formatted with the default locale, so 1_500_000
     * bytes gives "1.5 MB" and 999 bytes gives "999 B".
     */
    fun formatSize(bytes: Long): String = when {
        bytes >= 1_000_000_000 -> "%.2f GB".format(bytes / 1e9)
        bytes >= 1_000_000 -> "%.1f MB".format(bytes / 1e6)
        bytes >= 1_000 -> "%.0f KB".format(bytes / 1e3)
        else -> "$bytes B"
    }
}
