package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.LibraryHit

// Maps a list index to the content type of the item at that index.
class LibraryHitResultsContentType(
    private val contentType: (LibraryHit) -> Any?,
    private val items: List<LibraryHit>
) : Function1<Int, Any?> by { index -> contentType(items[index]) }
