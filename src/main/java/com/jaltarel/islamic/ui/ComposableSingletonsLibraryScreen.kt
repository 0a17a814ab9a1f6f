/*
 * Holds fixed Arabic labels and icons as composable lambdas stored in an object, so each lambda is
 * created once and the same instance is reused on every recomposition. None takes parameters or
 * reads state beyond the current MaterialTheme. The receiver type shows where each fits: RowScope
 * lambdas go in button content slots, LazyItemScope ones are item bodies in a lazy list, and plain
 * ones fill icon, label or tab-text slots.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Fixed composable content shared by the library and reader screens.
object ComposableSingletonsLibraryScreen {
    /**
     * A null contentDescription marks the icon as decorative for accessibility services, so the
     * host must carry its own label.
     */
    val searchIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            Icons.Filled.Search,
            contentDescription = null,
        )
    }

    val searchButtonContent: @Composable RowScope.() -> Unit = {
        Text("بحث")
    }

    val savedTabText: @Composable () -> Unit = {
        Text("المحفوظة")
    }

    /**
     * Same text as secondLoadMoreButtonContent, but a separate instance for a separate call site.
     */
    val loadMoreButtonContent: @Composable RowScope.() -> Unit = {
        Text("تحميل المزيد")
    }

    /**
     * Gives the user the empty-list message when no book has been saved, pointing to the chapter
     * page for downloading.
     */
    val noDownloadedBooksText: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.material3.Text(
            "لا توجد كتب محفوظة بعد — نزّل كتابًا من صفحة فصوله لقراءته دون اتصال",
        )
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts, which these Arabic labels use; the
     * description names it for screen readers.
     */
    val readerBackIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "رجوع")
    }

    val searchTextsTabText: @Composable () -> Unit = {
        Text("بحث في النصوص")
    }

    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "رجوع")
    }

    val loadMoreChaptersButtonContent: @Composable RowScope.() -> Unit = {
        Text("تحميل المزيد من الفصول")
    }

    /**
     * The style is read from MaterialTheme at composition; fontWeight overrides the style's own
     * weight.
     */
    val downloadedBooksHeader: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = "كتب منزّلة (أوفلاين)",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
    }

    val allSectionsText: @Composable () -> Unit = {
        Text("كل الأقسام")
    }

    val previousChapterButtonContent: @Composable RowScope.() -> Unit = {
        Text("الفصل السابق")
    }

    val bookmarkNoteLabel: @Composable () -> Unit = {
        Text("ملاحظة على العلامة")
    }

    val bookmarksHeader: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = "العلامات",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
    }

    val secondLoadMoreButtonContent: @Composable RowScope.() -> Unit = {
        Text("تحميل المزيد")
    }

    /**
     * The icon stays unlabelled because the Text beside it in the row names the action.
     */
    val downloadBookButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Download, contentDescription = null)
        Text("تنزيل الكتاب أوفلاين")
    }

    val continueReadingHeader: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = "متابعة القراءة",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
    }

    val browseBooksTabText: @Composable () -> Unit = {
        Text("تصفح الكتب")
    }

    val nextChapterButtonContent: @Composable RowScope.() -> Unit = {
        Text("الفصل التالي")
    }
}
