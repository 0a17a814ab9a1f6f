package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared, capture-free composable contents (button labels, card body) used by the P3Screens2 screens.
internal object ComposableSingletonsP3Screens2 {
  /**
   * RowScope receivers match row-based slots such as button content. These lambdas must capture no
   * state, since one instance is reused across recompositions.
   */
  internal val `lambda$676930803`: @Composable RowScope.() -> Unit = {
      Text("تنزيل نص كل السور وحساب التكرار الكامل")
  }

  internal val `lambda$532646853`: @Composable RowScope.() -> Unit = {
      Text("اختبرني في معاني الكلمات (10 أسئلة)")
  }

  internal val `lambda$-1294365276`: @Composable RowScope.() -> Unit = {
      Text("عودة لقائمة الكلمات")
  }

  internal val `lambda$-2007982328`: @Composable RowScope.() -> Unit = {
      Text(text = "إغلاق")
  }

  internal val `lambda$1117521805`: @Composable RowScope.() -> Unit = {
      Text("ابدأ مسابقة جديدة (10 أسئلة)")
  }

  internal val `lambda$1036555260`: @Composable RowScope.() -> Unit = {
      Text("مسابقة جديدة")
  }

  internal val `lambda$711841385`: @Composable ColumnScope.() -> Unit = {
      Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
          Text("مصادر موثقة فقط", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
          // This notice says no invented meanings are shown, so it must stay accurate to what the
          // screen lists.
          Text("لا توجد في باك إند سامي حاليًا قائمة أسماء مواليد منظمة بمعانٍ موثقة، لذلك لا نعرض معاني مخترعة. المعروض أدناه من محتوانا الموثق فقط: أسماء سور سُمّيت بأسماء أنبياء (من بيانات السور)، وكتب المكتبة في الأسماء والسير، ومقالات السيرة — وكل عنصر يفتح مصدره.",
              style = MaterialTheme.typography.bodyMedium)
      }
  }

  internal val `lambda$-202845593`: @Composable RowScope.() -> Unit = {
      Text("تحديث موقعي من GPS")
  }

  internal val `lambda$-1658013827`: @Composable () -> Unit = {
      Text("اسم المكان (مثال: الفندق، البيت، المخيم)")
  }

  internal val `lambda$-1238210672`: @Composable RowScope.() -> Unit = {
      Text("حفظ هذا الموقع")
  }

  internal val `lambda$-958954792`: @Composable RowScope.() -> Unit = {
      Text("حذف المكان")
  }

  internal val `lambda$572455048`: @Composable RowScope.() -> Unit = {
      Text(text = "قراءة سورة الكهف (18) من المصحف")
  }

  /**
   * contentDescription is null because the "تشغيل" text beside the icon already labels the button,
   * so a screen reader would otherwise announce it twice.
   */
  internal val `lambda$2112812139`: @Composable RowScope.() -> Unit = {
      Icon(Icons.Filled.PlayArrow, contentDescription = null)
      Text("تشغيل")
  }
}
