/*
 * Searches hadiths with limit 20, keeping the result's first part, else empty.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Hadith

suspend fun searchHadiths(q: String): List<Hadith> =
    runCatching { Api.fetchHadiths(query = q, limit = 20).first }.getOrElse { emptyList() }
