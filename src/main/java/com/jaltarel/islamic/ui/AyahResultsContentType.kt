package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Ayah

// Maps a list index to the content type of the item at that index.
class AyahResultsContentType(
    private val contentType: (Ayah) -> Any?,
    private val items: List<Ayah>
) : Function1<Int, Any?> by { index -> contentType(items[index]) }
