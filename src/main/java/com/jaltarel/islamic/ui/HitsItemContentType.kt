/*
 * Turns a list index into a content type by applying contentType to that hit.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.QuranHit

class HitsItemContentType(
    private val contentType: (QuranHit) -> Any?,
    private val items: List<QuranHit>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
