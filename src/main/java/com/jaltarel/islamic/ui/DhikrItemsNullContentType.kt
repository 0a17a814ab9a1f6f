package com.jaltarel.islamic.ui

internal object DhikrItemsNullContentType : (Any?) -> Any? {
    /**
     * Returns null for every dhikr, so none supplies its own content type.
     */
    override fun invoke(dhikr: Any?): Any? = null
}
