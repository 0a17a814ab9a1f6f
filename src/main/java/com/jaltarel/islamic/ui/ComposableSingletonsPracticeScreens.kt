/*
 * Holds the fixed Arabic text for the practice and Qada (make-up prayer) screens: one help card
 * and many button and field labels, each a stateless composable that only emits Text, sometimes
 * after an Icon. Labels declared on RowScope can only be called inside a Row-scoped content
 * lambda, such as a Button's. The labels without a receiver can be used in any composable context.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// HELPERS
@Composable internal fun RowScope.MinusLabel() { Text("−") }
/**
 * This pairs with the minus label above, which uses the Unicode minus sign rather than an ASCII
 * hyphen.
 */
@Composable internal fun RowScope.PlusLabel() { Text("+") }

/**
 * This needs a ColumnScope receiver to be called, but it lays out its own padded Column, with its
 * children spaced 6dp apart and aligned to the start edge.
 */
@Composable
internal fun ColumnScope.ToolHelpCard() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is drawn in the theme's error color so it stands out as a warning; it asks the
        // user to read the tool's limits first.
        Text(
            "حدود هذه الأداة — اقرأها أولًا",
            color = MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // The four concatenated sentences say the tool only aids listening comparison. It can
        // compare text from Android speech recognition word by word. It does not grade tajweed and
        // does not replace a teacher. Recognition differences are not certain mistakes.
        Text(
            "هذه أداة مساعدة للمقارنة السمعية فقط: تسجّل صوتك، وتشغّل تلاوة قارئ موثق، وتعرض مدة التسجيل ومستوى الصوت. " +
                "وإن توفر تعرّف صوتي من نظام أندرويد على جهازك قارنّا النص الذي سمعه النظام بنص الآية كلمة كلمة. " +
                "ليست تقييمًا للتجويد ولا للمخارج ولا للمدود، ولا تغني أبدًا عن التلقي والتصحيح على شيخ متقن. " +
                "التعرّف الصوتي قد يخطئ في التشكيل والكلمات المتشابهة، فلا تعتبر الفروق أخطاء مؤكدة.",
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable internal fun RowScope.PlayRecitationLabel() {
    // The icon has a null content description, so accessibility services read only the adjacent
    // Text.
    Icon(Icons.Filled.PlayArrow, null); Text("تشغيل تلاوة القارئ")
}
@Composable internal fun RowScope.RecordAndCompareLabel() {
    Text("اسمع تسجيلي وقارنه سمعيًا")
}

@Composable internal fun StudentLabel() { Text("أنا الطالب") }
@Composable internal fun TeacherLabel() { Text("أنا المعلم") }

/**
 * The label states that the teacher's name is shown alongside their corrections.
 */
@Composable internal fun TeacherNameLabel() {
    Text("اسم المعلم (يظهر مع التصحيحات)")
}
@Composable internal fun NotesLabel() { Text("ملاحظات الطالب (اختياري)") }

@Composable internal fun RowScope.ListenLabel() {
    Icon(Icons.Filled.PlayArrow, null); Text("استمع")
}
@Composable internal fun RowScope.ShareLabel() {
    Icon(Icons.Filled.Share, null); Text("مشاركة")
}
/**
 * This shows the same text as DeleteReviewLabel.
 */
@Composable internal fun RowScope.DeleteLabel() { Text("حذف") }

@Composable internal fun AddTextCorrectionLabel() {
    Text("أضف تصحيحًا نصيًا (موضع الخطأ وتصويبه)")
}
@Composable internal fun RowScope.SaveCorrectionLabel() {
    Text("حفظ التصحيح")
}
@Composable internal fun RowScope.RevealTextLabel() {
    Text("كشف النص للتحقق")
}
@Composable internal fun RowScope.CancelReviewLabel() {
    Text("إلغاء المراجعة")
}
@Composable internal fun RowScope.StartReviewLabel() {
    Text("ابدأ المراجعة")
}
@Composable internal fun RowScope.AddCardLabel() {
    // The label tells the user that a newly added card becomes due today.
    Text("إضافة البطاقة (تُستحق اليوم)")
}
@Composable internal fun RowScope.DeleteReviewLabel() { Text("حذف") }

// Qada
@Composable internal fun RowScope.OneMissedLabel() {
    // These labels read "made up one −" and "add +". The separate AddPlusLabel shows identical
    // text.
    Text("قضيت واحدة −")
}
@Composable internal fun RowScope.AddOneLabel() {
    Text("أضف +")
}
@Composable internal fun RowScope.MissedDayLabel() {
    Text("قضيت يومًا −")
}
@Composable internal fun RowScope.AddPlusLabel() {
    Text("أضف +")
}
/**
 * This asks how many make-up prayers the user intends to pray per day.
 */
@Composable internal fun PrayersPerDayQuestion() {
    Text("كم صلاة قضاء تنوي يوميًا؟")
}
@Composable internal fun RowScope.CalculateEstimateLabel() {
    Text("احسب التقدير")
}
/**
 * The label reads "apply the estimate to the balance", the counterpart of the calculate-estimate
 * label.
 */
@Composable internal fun RowScope.ApplyEstimateLabel() {
    Text("اعتماد التقدير في الرصيد")
}
