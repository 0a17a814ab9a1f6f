package com.jaltarel.islamic.ui

// Default content type: no type for any item.
internal object GreetingCardsNullContentType : (Any?) -> Any? {
    /**
     * Ignores its argument; every item, null included, maps to null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
