/*
 * Turns a list index into a content type by applying contentType to that surah.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Surah

class SurahsItemContentType(
    private val contentType: (Surah) -> Any?,
    private val items: List<Surah>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
