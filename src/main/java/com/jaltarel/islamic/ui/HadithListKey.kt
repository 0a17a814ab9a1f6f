package com.jaltarel.islamic.ui

class HadithListKey(
    private val key: (@ParameterName(name = "item") Any) -> Any,
    private val items: List<Any>
) : (@ParameterName(name = "index") Int) -> Any {
    /**
     * Looks up the item at this index and returns its key; an out-of-range index throws.
     */
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
