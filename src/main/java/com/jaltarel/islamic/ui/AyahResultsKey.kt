package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Ayah

// Maps a list index to the key of the item at that index.
class AyahResultsKey(
    private val key: (Ayah) -> Any,
    private val items: List<Ayah>
) : Function1<Int, Any> by { index -> key(items[index]) }
