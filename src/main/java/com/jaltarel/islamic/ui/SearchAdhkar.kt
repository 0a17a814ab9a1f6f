package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Api
import com.jaltarel.islamic.data.Dhikr

/** Searches the cached adhkar by text or title, filling the cache from the API when it is empty;
 *  any failure yields an empty list. */
internal class SearchAdhkar(private val app: JaltarelApp, private val q: String) {
    suspend operator fun invoke(): List<Dhikr> = try {
        val dao = app.db.dao()
        // An empty table triggers one fetch and insert, then a reread; if the fetch adds nothing,
        // the filter runs on an empty list.
        val cached = dao.allAdhkar().ifEmpty {
            dao.insertAdhkar(Api.fetchAdhkar())
            dao.allAdhkar()
        }
        // Case-sensitive substring match, keeping at most 20 results in cache order.
        cached.filter { it.text.contains(q) || it.title.contains(q) }.take(20)
    } catch (e: Throwable) {
        emptyList<Dhikr>()
    }
}
