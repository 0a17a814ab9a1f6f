/*
 * Verse and hadith text with references; any field may be null.
 */
package com.jaltarel.islamic.data

data class DailyContent(
    val verseText: String?, val verseRef: String?,
    val hadithText: String?, val hadithRef: String?
)
