/*
 * Turns a list index into an item key by applying key to the hit there.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.QuranHit

class HitsItemKey(
    private val key: (QuranHit) -> Any,
    private val items: List<QuranHit>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
