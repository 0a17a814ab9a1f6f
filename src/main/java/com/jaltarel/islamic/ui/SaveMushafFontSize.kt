/*
 * Stores a new Mushaf font size and copies every other setting unchanged.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp

internal suspend fun saveMushafFontSize(app: JaltarelApp, v: Float) { app.settings.update { it.copy(quranFontSize = v) } }
