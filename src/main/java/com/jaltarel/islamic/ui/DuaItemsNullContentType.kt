package com.jaltarel.islamic.ui

/**
 * Returns null for every item, so no item supplies its own content type.
 */
internal object DuaItemsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
