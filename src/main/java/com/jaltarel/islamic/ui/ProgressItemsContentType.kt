/*
 * Maps a list index to the content type of the reading progress entry stored there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.ReadingProgress

class ProgressItemsContentType(
    private val contentType: (ReadingProgress) -> Any?,
    private val items: List<ReadingProgress>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
