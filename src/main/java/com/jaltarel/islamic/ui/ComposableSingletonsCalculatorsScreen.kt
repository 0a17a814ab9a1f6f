/*
 * Holds fixed composable lambdas, each emitting one Text with a constant Arabic string. Because
 * they are vals of a singleton object, each lambda is created once and the same instance is handed
 * to every caller on every recomposition. Entries typed as RowScope extensions suit button content
 * slots; the rest take no receiver.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Text labels shared by the buttons and selectors of the calculators screen.
internal object ComposableSingletonsCalculatorsScreen {
  /**
   * The RowScope receiver lets this lambda be passed straight to a slot that lays its content out
   * in a row; Text ignores the receiver.
   */
  internal val zakatButtonLabel: @Composable RowScope.() -> Unit = {
    Text("احسب الزكاة")
  }

  internal val fitrButtonLabel: @Composable RowScope.() -> Unit = {
    Text("احسب زكاة الفطر")
  }

  internal val inheritanceButtonLabel: @Composable RowScope.() -> Unit = {
    Text("احسب الميراث")
  }

  internal val fidyaButtonLabel: @Composable RowScope.() -> Unit = {
    Text("احسب الفدية")
  }

  internal val majorKaffaraButtonLabel: @Composable RowScope.() -> Unit = {
    Text("الجماع/الظهار")
  }

  internal val oathKaffaraButtonLabel: @Composable RowScope.() -> Unit = {
    Text("كفارة اليمين")
  }

  /**
   * Chip labels have no receiver, so they fit only parameters typed as a plain composable with no
   * scope.
   */
  internal val widowChipLabel: @Composable () -> Unit = {
    Text("وفاة")
  }

  internal val divorceCyclesChipLabel: @Composable () -> Unit = {
    Text("طلاق — قروء")
  }

  internal val divorceNoCyclesChipLabel: @Composable () -> Unit = {
    Text("طلاق — أشهر")
  }

  internal val pregnantChipLabel: @Composable () -> Unit = {
    Text("حامل")
  }

  internal val iddaButtonLabel: @Composable RowScope.() -> Unit = {
    Text("احسب العدة")
  }

  /**
   * This label and the next are a pair of chip texts.
   */
  internal val boyChipLabel: @Composable () -> Unit = {
    Text("ذكر")
  }

  internal val girlChipLabel: @Composable () -> Unit = {
    Text("أنثى")
  }

  internal val aqiqaButtonLabel: @Composable RowScope.() -> Unit = {
    Text("احسب العقيقة")
  }

  /**
   * Like every button label here, this has no parameters, so its text never changes with screen
   * state.
   */
  internal val wasiyyaButtonLabel: @Composable RowScope.() -> Unit = {
    Text("تحقق من الوصية")
  }
}
