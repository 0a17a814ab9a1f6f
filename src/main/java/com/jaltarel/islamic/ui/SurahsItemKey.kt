/*
 * Turns a list index into an item key by applying key to the surah there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Surah

class SurahsItemKey(
    private val key: (Surah) -> Any,
    private val items: List<Surah>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
