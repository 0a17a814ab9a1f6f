package com.jaltarel.islamic.ui

/**
 * Yields null for every item, whatever it is, including null.
 */
object ReciterItemsNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
