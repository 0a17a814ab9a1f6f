package com.jaltarel.islamic.audio

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/**
 * تسجيل صوتي عبر [MediaRecorder] بمصدر الميكروفون. الملف يُحفَظ داخل مجلد خاص
 * بالتطبيق ([filesDir]).
 */
object VoiceRecorder {
    private var recorder: MediaRecorder? = null
    var currentFile: File? = null
        private set

    val isRecording: Boolean get() = recorder != null

    /** ملف تسجيل لآية واحدة، يُستبدَل عند إعادة التسجيل. */
    fun recordingFile(context: Context, surah: Int, ayah: Int): File {
        val dir = File(context.filesDir, "recordings").apply { mkdirs() }
        return File(dir, "${surah}_${ayah}.m4a")
    }

    /** ملف تسجيل تلاوة (تلقّي) بمعرّف التسجيل. */
    fun talaqqiFile(context: Context, id: Long): File {
        val dir = File(context.filesDir, "talaqqi").apply { mkdirs() }
        return File(dir, "talaqqi_${id}.m4a")
    }

    /** مستوى الإشارة الحالي؛ 0 عند عدم التسجيل أو عند الفشل. */
    fun maxAmplitude(): Int =
        runCatching { recorder?.maxAmplitude ?: 0 }.getOrDefault(0)

    /** مدّة ملف صوتي بالميلي ثانية (صفر عند الفشل). */
    fun durationMs(file: File): Long = runCatching {
        val r = MediaMetadataRetriever()
        try {
            r.setDataSource(file.absolutePath)
            r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
        } finally {
            r.release()
        }
    }.getOrDefault(0L)

    /** يبدأ التسجيل. يُعيد true عند النجاح، فلا يتعطّل التطبيق إن تعذّر الميكروفون. */
    fun start(context: Context, file: File): Boolean {
        return runCatching {
            // Releases any running recorder first, so a repeated start never leaves an earlier
            // instance holding the microphone.
            stop()
            val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context.applicationContext)
            else @Suppress("DEPRECATION") MediaRecorder()
            // MediaRecorder requires the source, then the output format, then the encoder
            // settings, in this order, all before prepare(). A failed start releases it.
            try {
                r.setAudioSource(MediaRecorder.AudioSource.MIC)
                r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                r.setAudioEncodingBitRate(96_000)
                r.setAudioSamplingRate(44_100)
                r.setOutputFile(file.absolutePath)
                r.prepare()
                r.start()
            } catch (e: Exception) {
                r.release()
                throw e
            }
            // Assigned only after start() returns, so any failure above leaves isRecording false.
            recorder = r
            currentFile = file
            true
        }.getOrDefault(false)
    }

    /**
     * Stop and release are wrapped separately, so the field is cleared even if stop() throws.
     * currentFile is kept after stopping.
     */
    fun stop() {
        runCatching { recorder?.stop() }
        runCatching { recorder?.release() }
        recorder = null
    }
}
