/*
 * Zero-argument callback that passes one book's slug and title to the open handler.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Book

internal class BookOpenAction(private val onOpenBook: (String, String) -> Unit, private val b: Book) : () -> Unit {
    override fun invoke() = onOpenBook(b.slug, b.title)
}
