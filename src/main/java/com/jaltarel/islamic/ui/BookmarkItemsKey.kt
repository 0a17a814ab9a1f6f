/*
 * Maps a list index to the key of the bookmark stored there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Bookmark

class BookmarkItemsKey(
    private val key: (Bookmark) -> Any,
    private val items: List<Bookmark>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
