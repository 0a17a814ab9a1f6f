/*
 * Turns a row index into the key of that item.
 */
package com.jaltarel.islamic.ui

class HadithListKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
