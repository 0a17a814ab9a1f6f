/*
 * Maps a list index to the key of the search hit stored there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.LibraryHit

class ChapterItemsKey(
    private val key: (LibraryHit) -> Any,
    private val items: List<LibraryHit>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
