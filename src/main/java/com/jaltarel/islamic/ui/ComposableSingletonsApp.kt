/*
 * Holds composable lambdas for two Arabic text labels and five Material icons as properties of one
 * object, built once on first access, so call sites pass the same instance as content every time.
 * The label lambdas take a RowScope receiver, matching Row-based slots such as button content,
 * while the icon lambdas take no receiver.
 */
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
 * Each value is built once when the object is first used, and every use reads that same instance, so passing one as content never supplies a fresh lambda.
 */
object ComposableSingletonsApp {
  /**
   * The RowScope receiver only supplies the scope the slot expects; the body ignores it and emits
   * just the text.
   */
  val updateNowLabel: @Composable RowScope.() -> Unit =
      {
          Text("تحديث الآن")
      }

  val laterLabel: @Composable RowScope.() -> Unit =
      {
          Text("لاحقًا")
      }

  /**
   * A null content description leaves this icon unannounced by accessibility services, and the
   * same holds for the four icons below.
   */
  val homeIcon: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.Home,
              contentDescription = null,
          )
      }

  val quranIcon: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.MenuBook,
              contentDescription = null,
          )
      }

  val adhkarIcon: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.Spa,
              contentDescription = null,
          )
      }

  val libraryIcon: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.AutoStories,
              contentDescription = null,
          )
      }

  val moreIcon: @Composable () -> Unit =
      {
          Icon(
              imageVector = Icons.Filled.MoreHoriz,
              contentDescription = null,
          )
      }
}
