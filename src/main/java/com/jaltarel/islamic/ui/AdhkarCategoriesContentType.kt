package com.jaltarel.islamic.ui

/**
 * Turns a per-item content type into an index-based one. The index must be within items.
 */
class AdhkarCategoriesContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
