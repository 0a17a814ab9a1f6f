/*
 * Searches fatwas through Api, returning an empty list on any failure.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Fatwa

suspend fun searchFatwas(q: String): List<Fatwa> =
    runCatching { Api.searchFatwas(q) }.getOrElse { emptyList() }
