/*
 * Maps a list index to the content type of the search hit stored there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.LibraryHit

class ChapterItemsContentType(
    private val contentType: (LibraryHit) -> Any?,
    private val items: List<LibraryHit>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
