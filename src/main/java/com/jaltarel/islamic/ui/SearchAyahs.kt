package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Ayah

/** Ayah search; any failure yields an empty result with a count of zero. */
internal class SearchAyahs(private val q: String) {
    suspend operator fun invoke(): Pair<List<Ayah>, Int> = try {
        Api.searchAyahs(q, 20)
    } catch (e: Throwable) {
        emptyList<Ayah>() to 0
    }
}
