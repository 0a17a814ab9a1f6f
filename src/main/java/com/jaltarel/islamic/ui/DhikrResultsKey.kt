package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Dhikr

// Maps a list index to the key of the item at that index.
class DhikrResultsKey(
    private val key: (Dhikr) -> Any,
    private val items: List<Dhikr>
) : Function1<Int, Any> by { index -> key(items[index]) }
