/*
 * Renders one catalogue entry of a lazy list as a clickable card. BookItemContent holds the book
 * list and the open callback, picks the book at the given index, and wraps the shared
 * bookCardContent body in a full-width Card. A tap runs a BookOpenAction built from the callback
 * and that book. bookCardContent shows the title always and adds the author, source and license
 * lines only when they have text.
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
import com.jaltarel.islamic.data.Book

/**
 * Each call draws one row, so the same instance can serve every index of the list.
 */
class BookItemContent(
    private val items: List<Book>,
    private val onOpenBook: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val book = items[index]
        // Keyed on both the callback and the book, so the action object is reused across
        // recompositions and rebuilt only when either one changes.
        val openBook = remember(onOpenBook, book) { BookOpenAction(onOpenBook, book) }
        Card(modifier = Modifier.fillMaxWidth().clickable(onClick = openBook)) {
            bookCardContent(book)
        }
    }
}

/** The body of a book's card, in the catalogue (BookItemContent, BookItem) and among the offline books. */
@Composable
internal fun bookCardContent(book: Book) {
    Column(modifier = Modifier.padding(14.dp)) {
        Text(book.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // Blank optional fields are skipped rather than shown empty, so a book with only a title
        // gives a one-line card.
        if (book.author.isNotBlank()) Text(book.author, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        if (book.sourceName.isNotBlank()) Text("المصدر: ${book.sourceName}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        if (book.license.isNotBlank()) Text("الترخيص: ${book.license}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}
