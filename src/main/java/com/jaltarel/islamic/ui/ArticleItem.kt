/*
 * Wraps each lazy-list article in a full-width Card; the Card's ColumnScope content supplies the
 * receiver that ArticleCardContent requires.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.jaltarel.islamic.data.Article

@Composable
internal fun LazyItemScope.ArticleItem(article: Article, onOpenArticle: (Article) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        ArticleCardContent(article = article, onOpenArticle = onOpenArticle)
    }
}
