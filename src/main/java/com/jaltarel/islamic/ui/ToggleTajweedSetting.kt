/*
 * Flips the Tajweed setting, taking the new value from the current settings.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp

internal suspend fun toggleTajweedSetting(app: JaltarelApp) { app.settings.update { it.copy(tajweedOn = !it.tajweedOn) } }
