package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.LibraryHit

// Maps a list index to the key of the item at that index.
class LibraryHitResultsKey(
    private val key: (LibraryHit) -> Any,
    private val items: List<LibraryHit>
) : Function1<Int, Any> by { index -> key(items[index]) }
