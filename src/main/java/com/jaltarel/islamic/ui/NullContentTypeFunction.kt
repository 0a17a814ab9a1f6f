package com.jaltarel.islamic.ui

// Default content type: no type for any item.
internal object NullContentTypeFunction : (Any?) -> Any? {
    /**
     * Return type Nothing? still satisfies the Any? result of the function type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
