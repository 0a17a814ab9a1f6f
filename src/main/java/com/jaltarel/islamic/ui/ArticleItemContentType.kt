/*
 * Maps a list index to the content type that contentType returns for items[index].
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Article

internal class ArticleItemContentType(
    private val items: List<Article>,
    private val contentType: (Article) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
