/*
 * Draws one article row for a lazy list: the instance holds the shared list and click callback,
 * and each call picks the article at the given index and renders it as a full-width clickable card
 * with title, category and an optional source line.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jaltarel.islamic.data.Article

internal class ArticleItemContent(
    private val items: List<Article>,
    private val onOpenArticle: (Article) -> Unit
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER")
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // The index must be within items; an out-of-range index throws.
        val article = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onOpenArticle, article) { { onOpenArticle(article) } })
        ) {
            Column(modifier = Modifier.padding(14.dp)) {
                Text(text = article.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text(article.category, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                // This line is skipped when source is empty or only whitespace.
                if (article.source.isNotBlank()) Text("المصدر: ${article.source}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
