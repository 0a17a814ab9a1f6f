/*
 * Holds the label content for three buttons on the monthly table screen, each a fixed Arabic Text,
 * typed as RowScope lambdas to fit Material3 button content slots.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val textButtonPreviousMonthLabel: @Composable RowScope.() -> Unit = { Text("الشهر السابق") }

val textButtonNextMonthLabel: @Composable RowScope.() -> Unit = { Text("الشهر التالي") }

val buttonShareTableLabel: @Composable RowScope.() -> Unit = { Text("مشاركة الجدول") }
