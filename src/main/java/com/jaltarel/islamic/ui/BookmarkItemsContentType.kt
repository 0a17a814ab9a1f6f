/*
 * Maps a list index to the content type of the bookmark stored there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Bookmark

class BookmarkItemsContentType(
    private val contentType: (Bookmark) -> Any?,
    private val items: List<Bookmark>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
