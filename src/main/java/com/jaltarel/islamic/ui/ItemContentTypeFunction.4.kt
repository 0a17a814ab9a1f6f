package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Hadith

internal class ItemContentTypeFunction(
    private val contentType: (Any) -> Any,
    private val items: List<Hadith>
) : (Int) -> Any {
    /**
     * Index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
