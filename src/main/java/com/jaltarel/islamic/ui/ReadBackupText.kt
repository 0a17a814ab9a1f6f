/*
 * Reads the whole document at uri as UTF-8 text, or returns an empty string when no stream opens.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.net.Uri

internal suspend fun readBackupText(context: Context, uri: Uri): String =
    context.contentResolver.openInputStream(uri)?.use { input ->
        input.bufferedReader(Charsets.UTF_8).readText()
    } ?: ""
