package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Text labels shared by the buttons and selectors of the calculators screen.
internal object ComposableSingletonsCalculatorsScreenKt {
  /**
   * The RowScope receiver matches button content slots. Each value is built once and reused, so a
   * label is not reallocated on recomposition.
   */
  internal val `lambda$1733045313`: @Composable RowScope.() -> Unit = {
    Text("احسب الزكاة")
  }

  internal val `lambda$70928700`: @Composable RowScope.() -> Unit = {
    Text("احسب زكاة الفطر")
  }

  internal val `lambda$_1690445426`: @Composable RowScope.() -> Unit = {
    Text("احسب الميراث")
  }

  internal val `lambda$1242205105`: @Composable RowScope.() -> Unit = {
    Text("احسب الفدية")
  }

  internal val `lambda$1746648525`: @Composable RowScope.() -> Unit = {
    Text("الجماع/الظهار")
  }

  internal val `lambda$126498230`: @Composable RowScope.() -> Unit = {
    Text("كفارة اليمين")
  }

  /**
   * These four labels take no receiver and name the idda cases: death, divorce counted by cycles,
   * divorce counted by months, and pregnancy.
   */
  internal val `lambda$1046964433`: @Composable () -> Unit = {
    Text("وفاة")
  }

  internal val `lambda$1577219706`: @Composable () -> Unit = {
    Text("طلاق — قروء")
  }

  internal val `lambda$_1491501799`: @Composable () -> Unit = {
    Text("طلاق — أشهر")
  }

  internal val `lambda$_265256008`: @Composable () -> Unit = {
    Text("حامل")
  }

  internal val `lambda$_1400997032`: @Composable RowScope.() -> Unit = {
    Text("احسب العدة")
  }

  /**
   * Male and female selector labels.
   */
  internal val `lambda$1534284212`: @Composable () -> Unit = {
    Text("ذكر")
  }

  internal val `lambda$792328491`: @Composable () -> Unit = {
    Text("أنثى")
  }

  internal val `lambda$_1338077171`: @Composable RowScope.() -> Unit = {
    Text("احسب العقيقة")
  }

  internal val `lambda$1885036069`: @Composable RowScope.() -> Unit = {
    Text("تحقق من الوصية")
  }
}
