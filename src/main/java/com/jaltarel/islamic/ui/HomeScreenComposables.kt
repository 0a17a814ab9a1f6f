/*
 * Provides a reusable content lambda that puts a padded, top-left aligned block of two Arabic text
 * lines (a title and a longer body) inside whatever Column-based container invokes it.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The ColumnScope receiver means it runs only inside a Column's content slot; its own inner Column
 * adds 16 dp of padding on every side.
 */
val homeScreenHeroSubtitleCard: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both lines read typography and color from the current MaterialTheme, so a theme change
        // restyles them; only the title overrides the color, using the secondary color.
        Text("صدقة جارية", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.secondary)
        Text("هذا التطبيق صدقة جارية على روح الحاج كريم منصور رحمه الله — مجاني بالكامل وبدون إعلانات.",
            style = MaterialTheme.typography.bodyMedium)
    }
}
