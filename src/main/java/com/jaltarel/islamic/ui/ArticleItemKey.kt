/*
 * Maps a list index to the key that key returns for items[index].
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Article

internal class ArticleItemKey(
    private val items: List<Article>,
    private val key: (Article) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
