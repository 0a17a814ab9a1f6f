/*
 * Saves the picked tafsir edition's identifier into the app settings.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.TafsirEdition

/**
 * Persist the picked tafsir edition.
 */
internal suspend fun saveTafsirEdition(
  app: JaltarelApp,
  ed: TafsirEdition,
) {
  // Copies the current settings, changing only the tafsir edition field.
  app.settings.update { it.copy(tafsirEdition = ed.edition) }
}
