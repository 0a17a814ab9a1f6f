package com.jaltarel.islamic.ui

// Default content type of a lazy list item: none
object NullContentType : (Any?) -> Nothing? {
    /**
     * Every item gets the same null type, whatever it holds.
     */
    override fun invoke(item: Any?): Nothing? = null
}
