/*
 * Writes json to uri as UTF-8 bytes and closes the stream; if no stream opens, nothing is written
 * and no error is raised.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.net.Uri

internal suspend fun writeBackupFile(context: Context, uri: Uri, json: String) {
    context.contentResolver.openOutputStream(uri)?.use { output ->
        output.write(json.toByteArray(Charsets.UTF_8))
    }
}
