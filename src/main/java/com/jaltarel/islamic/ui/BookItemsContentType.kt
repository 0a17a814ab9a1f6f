/*
 * Maps a list index to the content type of the book stored there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Book

class BookItemsContentType(
    private val contentType: (Book) -> Any?,
    private val items: List<Book>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
