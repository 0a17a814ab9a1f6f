package com.jaltarel.islamic.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jaltarel.islamic.data.Hadith
import com.jaltarel.islamic.data.HadithCollection

/**
 * Every row uses the same collection passed in here. index must be a valid index into items.
 */
class HadithListItem(private val items: List<Hadith>, private val collection: HadithCollection) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val hadith = items[index]
        HadithCard(hadith, collection)
    }
}
