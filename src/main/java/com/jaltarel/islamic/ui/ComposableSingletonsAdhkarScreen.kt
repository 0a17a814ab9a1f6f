/*
 * Keeps a back-arrow icon and three Arabic text labels as composable lambdas stored in object
 * properties, so callers pass one shared instance as slot content instead of building a new lambda
 * on each recomposition.
 */
@file:Suppress("ktlint")

package com.jaltarel.islamic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each piece of content is held once, and every use reads that same instance.
 */
object ComposableSingletonsAdhkarScreen {
  /**
   * The AutoMirrored arrow flips in right-to-left layouts, and its content description is the text
   * accessibility services announce for it.
   */
  val backIcon: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.AutoMirrored.Filled.ArrowBack,
              contentDescription = "رجوع",
          )
      }

  val tasbihButtonLabel: @Composable RowScope.() -> Unit =
      {
          Text("سبّح")
      }

  val nextLabel: @Composable RowScope.() -> Unit =
      {
          Text("التالي")
      }

  val previousLabel: @Composable RowScope.() -> Unit =
      {
          Text("السابق")
      }
}
