package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Fatwa

// Maps a list index to the content type of the item at that index.
class FatwaResultsContentType(
    private val contentType: (Fatwa) -> Any?,
    private val items: List<Fatwa>
) : Function1<Int, Any?> by { index -> contentType(items[index]) }
