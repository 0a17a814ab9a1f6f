package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Hadith

/**
 * Maps a list index to the key of the hadith at that index.
 */
internal class ItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Hadith>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
