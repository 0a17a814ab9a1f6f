/*
 * Holds fixed Arabic labels and icons for the Quran screen as top-level composable lambdas, each
 * created once and reused wherever a slot expects content. Plain lambdas fit slots such as
 * placeholders, labels or icons. Those with a RowScope receiver fit button content slots, which
 * lay their children out in a row.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val surahTab: @Composable () -> Unit = {
    Text("السور")
}

internal val searchHint: @Composable () -> Unit = {
    Text("بحث بالكلمة في المصحف")
}

internal val wordOrVerse: @Composable () -> Unit = {
    Text("كلمة أو جزء من آية")
}

/**
 * A null content description marks the icon as decorative, so accessibility services give it no
 * label. searchIconButton below repeats the same icon.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Search, null)
}

internal val searchButton: @Composable RowScope.() -> Unit = {
    Text("بحث")
}

internal val searchSurahHint: @Composable () -> Unit = {
    Text("ابحث عن سورة")
}

internal val searchIconButton: @Composable () -> Unit = {
    Icon(Icons.Filled.Search, null)
}

/**
 * Within the RowScope, the play icon is placed before the text in the same row.
 */
internal val listenHereButton: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.PlayArrow, null)
    Text("استمع من هنا")
}

/**
 * Unlike the search icons, the three player icons carry Arabic descriptions, so accessibility
 * services can name each action.
 */
internal val previousAyahIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.SkipPrevious, "الآية السابقة")
}

internal val nextAyahIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.SkipNext, "الآية التالية")
}

internal val stopIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Stop, "إيقاف")
}

internal val toolsLabel: @Composable RowScope.() -> Unit = {
    Text("أدوات الحفظ")
}

internal val repeatSegmentButton: @Composable RowScope.() -> Unit = {
    Text("ابدأ تكرار المقطع")
}

internal val recordingButton: @Composable RowScope.() -> Unit = {
    Text("اسمع تسجيلي")
}

internal val minusText: @Composable RowScope.() -> Unit = {
    Text("-")
}

internal val plusText: @Composable RowScope.() -> Unit = {
    Text("+")
}

internal val searchReaderHint: @Composable () -> Unit = {
    Text("ابحث عن قارئ")
}

internal val closeButton: @Composable RowScope.() -> Unit = {
    Text("إغلاق")
}
