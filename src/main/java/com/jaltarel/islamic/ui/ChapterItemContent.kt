package com.jaltarel.islamic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltarel.islamic.data.Chapter

// Row content for each chapter in the lazy list: a clickable card with the
// chapter title, or "فصل N" when the title is blank.
internal class ChapterItemContent(
    private val items: List<Chapter>,
    private val onChapter: (Int, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val c = items[index]
        // The click lambda captures this row's number and title, so a tap always reports the
        // chapter that was drawn.
        Card(Modifier.fillMaxWidth().clickable { onChapter(c.no, c.title) }) {
            // ifBlank also covers titles of only whitespace, so chapter 7 titled "  " shows "فصل
            // 7".
            Text(c.title.ifBlank { "فصل ${c.no}" }, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
        }
    }
}
