/*
 * Fixed Arabic labels for the Mushaf screen, kept as composable lambdas. The RowScope values must
 * fill slots that supply a RowScope, such as Material 3 Button content. The others fit plain
 * composable slots.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The text states the 1–604 page range but does nothing to enforce it.
 */
val pageRangeLabel: @Composable () -> Unit = {
                Text("الصفحة (1–604)")
            
}

val goButtonLabel: @Composable RowScope.() -> Unit = {
                Text("اذهب")
            
}

val tajweedLabel: @Composable () -> Unit = {
                Text("تجويد ملوّن")
            
}

val previousPageLabel: @Composable RowScope.() -> Unit = {
                Text("الصفحة السابقة")
            
}

val nextPageLabel: @Composable RowScope.() -> Unit = {
                Text("الصفحة التالية")
            
}

val openSurahLabel: @Composable RowScope.() -> Unit = {
                Text("فتح السورة كاملة")
            
}
