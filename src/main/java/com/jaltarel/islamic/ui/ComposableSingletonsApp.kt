@file:Suppress("ktlint")

package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each value is built once when the object is first used, and every getter returns that same
 * instance, so passing one as content never supplies a fresh lambda.
 */
object ComposableSingletonsApp {
  /**
   * These two labels take RowScope as receiver, matching slots that lay their content out in a
   * Row.
   */
  private val lambda134697325: @Composable RowScope.() -> Unit =
      {
          Text("تحديث الآن")
      }

  private val lambda611958922: @Composable RowScope.() -> Unit =
      {
          Text("لاحقًا")
      }

  /**
   * A null description marks the icon as decorative, so accessibility services skip it and any
   * spoken name must come from nearby text.
   */
  private val `lambda-570008191`: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.Home,
              contentDescription = null,
          )
      }

  private val lambda1516697130: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.MenuBook,
              contentDescription = null,
          )
      }

  private val lambda1044699721: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.Spa,
              contentDescription = null,
          )
      }

  private val lambda572702312: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.AutoStories,
              contentDescription = null,
          )
      }

  private val lambda100704903: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.MoreHoriz,
              contentDescription = null,
          )
      }

  fun `getLambda$134697325$app`(): @Composable RowScope.() -> Unit = lambda134697325

  fun `getLambda$611958922$app`(): @Composable RowScope.() -> Unit = lambda611958922

  fun `getLambda$_570008191$app`(): @Composable () -> Unit = `lambda-570008191`

  fun `getLambda$1516697130$app`(): @Composable () -> Unit = lambda1516697130

  fun `getLambda$1044699721$app`(): @Composable () -> Unit = lambda1044699721

  fun `getLambda$572702312$app`(): @Composable () -> Unit = lambda572702312

  fun `getLambda$100704903$app`(): @Composable () -> Unit = lambda100704903
}
