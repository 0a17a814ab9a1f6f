/*
 * Checks the server for a newer app version and installs it. check() reads the version JSON off
 * the main thread and returns an AppUpdate only when the version is newer. downloadAndInstall()
 * takes that AppUpdate and enqueues the APK with DownloadManager. A one-time receiver then
 * confirms success and passes the file to install().
 */
package com.jaltarel.islamic.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * فاحص التحديث — يستعلم الخادم عن آخر إصدار ويحمّل APK ويفتح المُثبّت.
 */
object UpdateChecker {

    /**
     * Any exception, whether from the URL, network or JSON, becomes null, so a failure looks the
     * same as having no update.
     */
    suspend fun check(): AppUpdate? = withContext(Dispatchers.IO) {
        try {
            val url = URL(System.getProperty("jaltarel.update.url") ?: "https://updates.example/api/app/latest-version")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                connectTimeout = 10_000
                readTimeout = 15_000
                setRequestProperty("Accept", "application/json")
            }
            try {
                val body = conn.inputStream.bufferedReader().readText()
                val obj = JSONObject(body)
                // A missing versionCode reads as 0 and so gives null. For example, 107 builds an
                // AppUpdate, while 106 does not.
                val vc = obj.optInt("versionCode", 0)
                // 106 هو versionCode للنسخة المثبّتة
                if (vc <= 106) {
                    null
                } else {
                    AppUpdate(
                        versionCode = vc,
                        versionName = obj.optString("versionName"),
                        downloadUrl = obj.optString("downloadUrl"),
                        notesAr = obj.optString("notesAr"),
                        mandatory = obj.optBoolean("mandatory", false),
                    )
                }
            } finally {
                // Runs whether reading succeeds or throws.
                conn.disconnect()
            }
        } catch (_: Exception) {
            null
        }
    }

    /** يبدأ التحميل عبر DownloadManager + يفتح المُثبّت بعد الانتهاء. */
    fun downloadAndInstall(context: Context, update: AppUpdate) {
        val filename = "example-islamic-${update.versionName}.apk"
        val outDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val outFile = File(outDir, filename)
        // A versionName containing a path separator moves the file out of outDir, so nothing is
        // downloaded. For example, "1/2" puts the file in a subfolder and is rejected. The check
        // is skipped when outDir is null.
        if (outDir != null && outFile.canonicalFile.parentFile != outDir.canonicalFile) return
        // Removes an earlier file of the same name before enqueueing.
        if (outFile.exists()) outFile.delete()

        val request = DownloadManager.Request(Uri.parse(update.downloadUrl))
            .setTitle("Example Islamic ${update.versionName}")
            .setDestinationInExternalFilesDir(
                context, Environment.DIRECTORY_DOWNLOADS, filename,
            )
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The receiver below compares broadcasts against this id.
        val downloadId = dm.enqueue(request)

        // نُطلق المُثبّت بعد انتهاء التحميل
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val done = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                // The completion broadcast is sent for every download, so only this id proceeds.
                if (done != downloadId) return
                // Unregisters on the first matching broadcast; errors such as an already removed
                // receiver are ignored.
                try { ctx.unregisterReceiver(this) } catch (_: Exception) {}
                // The broadcast also comes for a failed or cancelled download.
                val ok = dm.query(DownloadManager.Query().setFilterById(downloadId)).use {
                    // False if the download's row is gone or its status is anything but
                    // successful.
                    it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                }
                // outFile is the same path as the DownloadManager destination.
                if (ok) install(ctx, outFile)
            }
        }
        // From Android 13, an export flag is required; exported lets the system's completion
        // broadcast arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED,
            )
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            )
        }
    }

    private fun install(context: Context, file: File) {
        // The authority must match a FileProvider declared for this path.
        val apkUri = FileProvider.getUriForFile(
            context,
            "com.jaltarel.islamic.fileprovider",
            file,
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // NEW_TASK allows starting from a non-activity context, and the read grant lets the
            // installer open the content URI.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        context.startActivity(intent)
    }
}
