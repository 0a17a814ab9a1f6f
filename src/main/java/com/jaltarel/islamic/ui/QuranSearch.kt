/*
 * Runs a Quran word search and writes the outcome into Compose state holders owned by the caller.
 * The trimmed query goes to Api.fetchQuranSearch. On success, the hit list and the total replace
 * the earlier values. On failure, only the error message is set. In both cases the searching flag
 * is cleared last.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.QuranHit

private fun readWordQuery(wordQuery: MutableState<String>) = wordQuery.value

private fun updateHits(
    hits: MutableState<List<QuranHit>>,
    list: List<QuranHit>,
) {
    hits.value = list
}

private fun updateHitsTotal(
    hitsTotal: MutableState<Int>,
    total: Int,
) {
    hitsTotal.value = total
}

private fun updateSearchError(
    searchError: MutableState<String?>,
    message: String?,
) {
    searchError.value = message
}

private fun updateSearching(
    searching: MutableState<Boolean>,
    value: Boolean,
) {
    searching.value = value
}

internal suspend fun searchQuran(
    wordQuery: MutableState<String>,
    hits: MutableState<List<QuranHit>>,
    hitsTotal: MutableState<Int>,
    searchError: MutableState<String?>,
    searching: MutableState<Boolean>,
) {
    // Leading and trailing whitespace is removed before sending, and runCatching sends any thrown
    // exception to the failure branch.
    runCatching { Api.fetchQuranSearch(readWordQuery(wordQuery).trim()) }
        .onSuccess { (list, total) ->
            updateHits(hits, list)
            updateHitsTotal(hitsTotal, total)
        }
        .onFailure {
            updateSearchError(searchError, "تعذر البحث — تحقق من الاتصال")
        }
    // This runs after either branch, so the flag is reset whatever the outcome. Nothing here sets
    // it to true, so the caller must.
    updateSearching(searching, false)
}
