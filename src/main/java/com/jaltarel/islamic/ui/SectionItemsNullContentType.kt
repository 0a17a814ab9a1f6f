package com.jaltarel.islamic.ui

object SectionItemsNullContentType : (Any?) -> Nothing? {
    /**
     * Always returns null for any argument, including null itself.
     */
    override fun invoke(item: Any?): Nothing? = null
}
