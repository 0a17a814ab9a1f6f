package com.jaltarel.islamic.ui

/**
 * Returns null for every item, so all items share one content type.
 */
internal object NullContentTypeFunction : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
