/*
 * Passes the float currently held in fontSize to updateQuranFontSize, suspending until it returns.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState

import com.jaltarel.islamic.JaltarelApp

internal suspend fun updateFontSize(app: JaltarelApp, fontSize: MutableState<Float>) {
    updateQuranFontSize(app, fontSize.value)
}
