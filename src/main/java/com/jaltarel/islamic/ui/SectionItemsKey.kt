/*
 * Maps a list index to the key of the untyped item there.
 */
package com.jaltarel.islamic.ui

class SectionItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
