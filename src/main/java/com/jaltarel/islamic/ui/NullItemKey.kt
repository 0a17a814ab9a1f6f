package com.jaltarel.islamic.ui

/**
 * Returns null for every value, so items get no explicit key (or, used as a content type, all
 * share one).
 */
internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
