/*
 * Maps a list index to the content type of the untyped item there.
 */
package com.jaltarel.islamic.ui

class SectionItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
