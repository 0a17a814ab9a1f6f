package com.jaltarel.islamic.ui

object ChapterItemsNullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every argument, so it never gives an item an identity of its own.
     */
    override fun invoke(item: Any?): Nothing? = null
}
