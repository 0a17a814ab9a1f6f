package com.jaltarel.islamic.ui

/**
 * Turns a per-item key into an index-based one. The index must be within items.
 */
class AdhkarCategoriesKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
