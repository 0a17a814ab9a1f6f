/*
 * Renders one hadith as a padded column: the text capped at six lines, a line with its collection,
 * number and an Arabic grade word, then its source when present. The grade word comes from
 * Grades.classify over the whole grade list.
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
import com.jaltarel.islamic.data.Hadith
import com.jaltarel.islamic.domain.GradeClass
import com.jaltarel.islamic.domain.Grades

// Card body for a hadith search result; scope is the enclosing card's column scope.
internal class HadithCardContent(private val h: Hadith) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(h.text, maxLines = 6, style = MaterialTheme.typography.bodyMedium)
            val gc = Grades.classify(h.grades)
            // The when is used as a value, so it must cover every GradeClass; a new class needs a
            // label here.
            val gradeText = when (gc) {
                GradeClass.SAHIH -> "صحيح"
                GradeClass.HASAN -> "حسن"
                GradeClass.DAIF -> "ضعيف"
                GradeClass.UNKNOWN -> "بدون درجة مسجلة"
            }
            // For grades [A: x, B: y] this yields " (A: x؛ B: y)"; an empty list adds nothing, so
            // no empty parentheses appear.
            val detailed = if (h.grades.isNotEmpty()) " (" + h.grades.joinToString("؛ ", transform = HadithGradeLabel) + ")" else ""
            Text("${h.collection} ${h.number} • الدرجة: $gradeText$detailed",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            // Empty or whitespace-only sources are skipped entirely.
            if (h.source.isNotBlank()) Text("المصدر: ${h.source}",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
