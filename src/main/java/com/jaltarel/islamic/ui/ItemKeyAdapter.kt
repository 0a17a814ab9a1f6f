package com.jaltarel.islamic.ui

// Maps a list index to the key of the item at that index.
internal class ItemKeyAdapter<T : Any?>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The index must lie within items, or the list lookup throws.
        return key(items[index])
    }
}
