package com.jaltarel.islamic.ui

internal object DhikrItemsNoKey : (Any?) -> Any? {
    /**
     * Returns null for every dhikr, so none supplies its own key.
     */
    override fun invoke(dhikr: Any?): Any? = null
}
