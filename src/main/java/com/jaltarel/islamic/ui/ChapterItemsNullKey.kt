package com.jaltarel.islamic.ui

object ChapterItemsNullKey : (Any?) -> Nothing? {
    /**
     * Returns null for every argument, so it never gives an item an identity of its own.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
