/*
 * Turns a search hit into a no-argument action that passes the hit's book and chapter details to
 * the open callback.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.LibraryHit

internal class OpenChapterAction(
    private val onOpenChapter: (String, String, Int, String) -> Unit,
    private val hit: LibraryHit,
) : () -> Unit {
    override fun invoke() = onOpenChapter(hit.bookSlug, hit.bookTitle, hit.chapterNo, hit.chapterTitle)
}
