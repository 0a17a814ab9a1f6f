package com.jaltarel.islamic.ui

/**
 * Returns null for every item, so no item supplies its own key.
 */
internal object DuaItemsNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
