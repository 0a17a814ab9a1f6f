package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Chapter

// Maps a lazy list index to the content type of the item at that index.
internal class ItemContentTypeOf(
    private val contentType: (Chapter) -> Any?,
    private val items: List<Chapter>,
) : (Int) -> Any? {
    /**
     * Reads the list captured at construction; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
