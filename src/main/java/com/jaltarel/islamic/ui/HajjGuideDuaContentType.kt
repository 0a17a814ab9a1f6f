package com.jaltarel.islamic.ui

// Maps a lazy list index to the content type of the item at that index.
internal class HajjGuideDuaContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * A null content type is passed through; an index outside items throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
