/*
 * Book search that keeps only the first element of the API's paged result; any failure yields an
 * empty list.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Book

internal class SearchBooks(private val q: String) {
    suspend operator fun invoke(): List<Book> = try {
        Api.fetchBooksPage(q, 20, 0).first
    } catch (e: Throwable) {
        emptyList<Book>()
    }
}
