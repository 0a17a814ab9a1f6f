package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Fatwa

// Maps a list index to the key of the item at that index.
class FatwaResultsKey(
    private val key: (Fatwa) -> Any,
    private val items: List<Fatwa>
) : Function1<Int, Any> by { index -> key(items[index]) }
