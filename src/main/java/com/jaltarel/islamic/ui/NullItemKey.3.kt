package com.jaltarel.islamic.ui

// Default content type for lazy list items: always null.
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Returning null gives every item one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
