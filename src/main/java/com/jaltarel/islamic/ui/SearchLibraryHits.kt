/*
 * Searches library text passing 10 and 0, keeping the first part, else empty.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.LibraryHit

suspend fun searchLibraryHits(q: String): List<LibraryHit> =
    runCatching { Api.searchLibraryText(q, 10, 0).first }.getOrElse { emptyList() }
