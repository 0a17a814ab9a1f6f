package com.jaltarel.islamic.update

/** يُطابق JSON من GET /api/app/latest-version في backend. */
data class AppUpdate(
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val notesAr: String,
    val mandatory: Boolean,
)
