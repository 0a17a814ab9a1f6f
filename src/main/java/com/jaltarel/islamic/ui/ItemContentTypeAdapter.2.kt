package com.jaltarel.islamic.ui

class ItemContentTypeAdapter<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Gets the content type for items[index]. An index outside the list throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
