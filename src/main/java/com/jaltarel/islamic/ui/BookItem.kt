/*
 * Renders the book at a given list index as a full-width clickable card whose content comes from
 * bookCardContent.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jaltarel.islamic.data.Book

class BookItem(
    private val items: List<Book>,
    private val onOpenBook: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val book = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onOpenBook, book) { BookOpenAction(onOpenBook, book) }),
        ) {
            bookCardContent(book)
        }
    }
}
