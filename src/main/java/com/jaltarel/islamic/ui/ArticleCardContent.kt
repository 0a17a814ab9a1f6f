/*
 * Renders one article as a bold title, an optional source line and a button that hands this same
 * article back to the caller's onOpenArticle callback, leaving navigation to the caller.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jaltarel.islamic.data.Article

@Composable
internal fun ColumnScope.ArticleCardContent(article: Article, onOpenArticle: (Article) -> Unit) {
    Column(modifier = Modifier.padding(14.dp)) {
        Text(text = article.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // isNotBlank rejects empty and whitespace-only sources, so either case drops the whole
        // source line instead of showing a label with nothing after it.
        if (article.source.isNotBlank()) {
            Text(
                text = "المصدر: ${article.source}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        TextButton(onClick = { onOpenArticle(article) }) { Text("الذهاب المباشر إلى هذا الموضوع") }
    }
}
