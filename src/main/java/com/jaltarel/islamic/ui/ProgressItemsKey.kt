/*
 * Maps a list index to the key of the reading progress entry stored there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.ReadingProgress

class ProgressItemsKey(
    private val key: (ReadingProgress) -> Any,
    private val items: List<ReadingProgress>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
