package com.jaltarel.islamic.ui

/**
 * Returns null for every value, so all items share one content type.
 */
internal object ArticleItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
