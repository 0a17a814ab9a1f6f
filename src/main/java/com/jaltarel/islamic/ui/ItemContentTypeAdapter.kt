package com.jaltarel.islamic.ui

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeAdapter<T : Any?>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Unlike the key adapter, this may return null for an item.
        return contentType(items[index])
    }
}
