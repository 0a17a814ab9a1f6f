package com.jaltarel.islamic.ui

// Maps a list index to the key of the item at that index
class ItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Index must lie within items, or the list lookup throws.
        return key(items[index])
    }
}
