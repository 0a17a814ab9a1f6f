/*
 * Holds the fixed Arabic texts, the search icon, section headings and the empty-results message as
 * composable lambdas stored once in an object, so callers reuse the same instances instead of
 * building new lambdas. Each value's receiver type decides where it fits: no receiver, a RowScope,
 * or a LazyItemScope.
 */

package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Composable lambdas shared by the unified search screen.
object ComposableSingletonsUnifiedSearchScreen {
    /**
     * Shows the Arabic text for "search word"; it has no receiver, so it fits any slot that takes
     * a plain composable lambda.
     */
    @Suppress("unused", "RedundantVisibilityModifier")
    internal val searchWordLabel: @Composable () -> Unit = {
        Text("كلمة البحث")
    }

    /**
     * A null contentDescription makes accessibility services treat the search icon as decorative.
     */
    @Suppress("unused", "RedundantVisibilityModifier")
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null,
        )
    }

    /**
     * The RowScope receiver lets this "search" text be passed as the content of Row-based slots
     * such as a button's content.
     */
    @Suppress("unused", "RedundantVisibilityModifier")
    internal val searchButtonLabel: @Composable RowScope.() -> Unit = {
        Text("بحث")
    }

    /**
     * The LazyItemScope receiver matches the item content of a lazy list, so each heading can be
     * passed straight to an item call.
     */
    @Suppress("unused", "RedundantVisibilityModifier")
    internal val hadithHeader: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("الحديث الشريف")
    }

    @Suppress("unused", "RedundantVisibilityModifier")
    internal val booksHeader: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("كتب المكتبة")
    }

    @Suppress("unused", "RedundantVisibilityModifier")
    internal val bookTextsHeader: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("داخل نصوص الكتب")
    }

    @Suppress("unused", "RedundantVisibilityModifier")
    internal val fatwasHeader: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("الفتاوى")
    }

    @Suppress("unused", "RedundantVisibilityModifier")
    internal val adhkarHeader: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("الأذكار")
    }

    /**
     * Shows the message "no results, try another word".
     */
    @Suppress("unused", "RedundantVisibilityModifier")
    internal val noResultsText: @Composable LazyItemScope.() -> Unit = {
        Text("لا توجد نتائج — جرّب كلمة أخرى")
    }
}
