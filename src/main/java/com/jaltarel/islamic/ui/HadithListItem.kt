package com.jaltarel.islamic.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jaltarel.islamic.data.Hadith
import com.jaltarel.islamic.data.HadithCollection

/**
 * Every row uses the same collection passed in here. p2 must be a valid index into items.
 */
class HadithListItem(private val items: List<Hadith>, private val collection: HadithCollection) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        val hadith = items[p2]
        HadithCard(hadith, collection)
    }
}
