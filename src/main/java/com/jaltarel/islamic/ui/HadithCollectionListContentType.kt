package com.jaltarel.islamic.ui

class HadithCollectionListContentType(
    private val contentType: (@ParameterName(name = "item") Any?) -> Any?,
    private val items: List<Any>
) : (@ParameterName(name = "index") Int) -> Any? {
    /**
     * Returns the content type of the item at this index; an out-of-range index throws.
     */
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
