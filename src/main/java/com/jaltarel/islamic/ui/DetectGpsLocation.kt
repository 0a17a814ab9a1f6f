/*
 * Runs detectGps and copies every status message it reports into the given Compose state.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp

internal suspend fun detectGpsLocation(app: JaltarelApp, context: Context, status: MutableState<String>) {
    detectGps(app, context) { status.value = it }
}
