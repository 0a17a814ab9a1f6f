package com.jaltarel.islamic.ui

// Maps a lazy-list index to the content type of the item at that index.
internal class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException if index falls outside items, so the list must match the
     * lazy list's item count.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
