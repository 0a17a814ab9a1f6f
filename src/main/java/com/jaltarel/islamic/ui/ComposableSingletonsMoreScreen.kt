/*
 * Keeps two fixed pieces of UI as top-level composable lambda values, so a screen can pass them
 * into layout slots. settingsCardContent is a ColumnScope extension, so it can only be invoked
 * inside a Column-based slot. It places a settings icon beside a bold title and a summary line.
 * Every element is tinted onPrimaryContainer, the Material 3 content color for a primaryContainer
 * background.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

val settingsCardContent: @Composable ColumnScope.() -> Unit = {
        Row(modifier = Modifier.padding(18.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The icon has no contentDescription, so screen readers skip it and the title text
            // carries the meaning. The 4.dp top padding lowers it to line up with the title,
            // because the Row aligns its children to the top.
            Icon(
                imageVector = Icons.Filled.Settings,
                contentDescription = null,
                modifier = Modifier.padding(top = 4.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
            // The 12.dp start padding separates the text column from the icon. In a right-to-left
            // layout, start falls on the right side.
            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "الإعدادات",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                // The summary uses bodySmall and no bold weight, so it reads as secondary to the
                // title.
                Text(
                    text = "المظهر والوضع الليلي، اللغة والخط، الصلاة والأذان، الموقع، التذكيرات الصوتية، التنزيلات، النسخ الاحتياطي، وحول التطبيق",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    
}

/**
 * The AutoMirrored arrow flips in right-to-left layouts, so it still points backward beside the
 * Arabic labels.
 */
val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "رجوع"
        )
    
}
