package com.jaltarel.islamic.ui

// Maps a lazy-list index to the key of the item at that index.
internal class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException if index falls outside items, so the list must match the
     * lazy list's item count.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
