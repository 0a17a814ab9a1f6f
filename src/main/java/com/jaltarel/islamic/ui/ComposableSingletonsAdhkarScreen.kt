@file:Suppress("ktlint")

package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each piece of content is held once, and every getter returns that same instance on each call.
 */
object ComposableSingletonsAdhkarScreen {
  /**
   * Screen readers announce this label, since the arrow icon shows no text of its own.
   */
  private val `lambda-1219034621`: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.AutoMirrored.Filled.ArrowBack,
              contentDescription = "رجوع",
          )
      }

  /**
   * The RowScope receiver fits slots whose content is laid out inside a Row.
   */
  private val `lambda-955696140`: @Composable RowScope.() -> Unit =
      {
          Text("سبّح")
      }

  private val lambda1026110268: @Composable RowScope.() -> Unit =
      {
          Text("التالي")
      }

  private val lambda1802357445: @Composable RowScope.() -> Unit =
      {
          Text("السابق")
      }

  fun `getLambda$_1219034621$app`(): @Composable () -> Unit = `lambda-1219034621`

  fun `getLambda$_955696140$app`(): @Composable RowScope.() -> Unit = `lambda-955696140`

  fun `getLambda$1026110268$app`(): @Composable RowScope.() -> Unit = lambda1026110268

  fun `getLambda$1802357445$app`(): @Composable RowScope.() -> Unit = lambda1802357445
}
