package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Dhikr

// Maps a list index to the content type of the item at that index.
class DhikrResultsContentType(
    private val contentType: (Dhikr) -> Any?,
    private val items: List<Dhikr>
) : Function1<Int, Any?> by { index -> contentType(items[index]) }
