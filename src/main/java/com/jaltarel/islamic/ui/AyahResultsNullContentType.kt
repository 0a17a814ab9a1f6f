package com.jaltarel.islamic.ui

// Default content type: every item has none.
object AyahResultsNullContentType : Function1<Any?, Nothing?> {
    /**
     * Ignores the item, so every row shares one null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
