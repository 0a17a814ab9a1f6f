/*
 * Saves a new Quran font size in sp through the app settings.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp

internal suspend fun updateQuranFontSize(app: JaltarelApp, sp: Float) {
    app.settings.update { it.copy(quranFontSize = sp) }
}
