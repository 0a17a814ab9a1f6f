/*
 * Holds fixed Compose lambdas with hardcoded Arabic text: button labels, one field label and an
 * information card. None captures outer state, so each instance is created once and reused
 * wherever a screen passes it as slot content.
 */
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

// Shared, capture-free composable contents (button labels, card body) used by the ExtraToolScreens screens.
internal object ComposableSingletonsExtraToolScreens {
  /**
   * RowScope receivers let these lambdas be passed directly as button content, which lays its
   * children out in a row.
   */
  internal val downloadAllSurahsLabel: @Composable RowScope.() -> Unit = {
      Text("تنزيل نص كل السور وحساب التكرار الكامل")
  }

  internal val wordQuizLabel: @Composable RowScope.() -> Unit = {
      Text("اختبرني في معاني الكلمات (10 أسئلة)")
  }

  internal val backToWordListLabel: @Composable RowScope.() -> Unit = {
      Text("عودة لقائمة الكلمات")
  }

  internal val closeLabel: @Composable RowScope.() -> Unit = {
      Text(text = "إغلاق")
  }

  internal val startQuizLabel: @Composable RowScope.() -> Unit = {
      Text("ابدأ مسابقة جديدة (10 أسئلة)")
  }

  internal val newQuizLabel: @Composable RowScope.() -> Unit = {
      Text("مسابقة جديدة")
  }

  /**
   * Explains that no organized list of baby names with documented meanings exists, so no meanings
   * are invented. The items shown come only from verified content such as prophet-named surahs,
   * library books and biography articles, and each one opens its source.
   */
  internal val babyNamesSourcesCard: @Composable ColumnScope.() -> Unit = {
      Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
          Text("مصادر موثقة فقط", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
          Text("لا توجد في باك إند سامي حاليًا قائمة أسماء مواليد منظمة بمعانٍ موثقة، لذلك لا نعرض معاني مخترعة. المعروض أدناه من محتوانا الموثق فقط: أسماء سور سُمّيت بأسماء أنبياء (من بيانات السور)، وكتب المكتبة في الأسماء والسير، ومقالات السيرة — وكل عنصر يفتح مصدره.",
              style = MaterialTheme.typography.bodyMedium)
      }
  }

  internal val updateGpsLocationLabel: @Composable RowScope.() -> Unit = {
      Text("تحديث موقعي من GPS")
  }

  /**
   * Unlike the others it has no scope receiver, so it fits slots typed as plain () -> Unit, such
   * as a text field label.
   */
  internal val placeNameLabel: @Composable () -> Unit = {
      Text("اسم المكان (مثال: الفندق، البيت، المخيم)")
  }

  internal val savePlaceLabel: @Composable RowScope.() -> Unit = {
      Text("حفظ هذا الموقع")
  }

  internal val deletePlaceLabel: @Composable RowScope.() -> Unit = {
      Text("حذف المكان")
  }

  internal val readKahfLabel: @Composable RowScope.() -> Unit = {
      Text(text = "قراءة سورة الكهف (18) من المصحف")
  }

  /**
   * The icon's description is null so it is treated as decorative, and the adjacent play text
   * carries the meaning.
   */
  internal val playLabel: @Composable RowScope.() -> Unit = {
      Icon(Icons.Filled.PlayArrow, contentDescription = null)
      Text("تشغيل")
  }
}
