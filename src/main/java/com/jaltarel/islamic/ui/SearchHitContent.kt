/*
 * Draws the body of one library search result as a padded column. It shows the book title in bold,
 * then the chapter number and title on one labelled line, then the matching excerpt. The content
 * comes only from the LibraryHit given to the constructor.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.LibraryHit

internal class SearchHitContent(
    private val hit: LibraryHit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(hit.bookTitle, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Text("الفصل ${hit.chapterNo}: ${hit.chapterTitle}", style = MaterialTheme.typography.bodySmall)
            // Long excerpts are cut after four lines, so every result stays short.
            Text(hit.excerpt, style = MaterialTheme.typography.bodyMedium, maxLines = 4)
        }
    }
}
