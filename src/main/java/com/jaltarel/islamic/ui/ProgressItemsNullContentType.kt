package com.jaltarel.islamic.ui

object ProgressItemsNullContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument and always yields null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
