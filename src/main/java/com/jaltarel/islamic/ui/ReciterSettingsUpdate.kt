/*
 * Saves the given reciter's identifier as reciterId in the app settings, copying the other fields
 * unchanged.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.Reciter

/**
 * Update reciter settings
 */
suspend fun updateReciterSettings(
    app: JaltarelApp,
    reciter: Reciter
) {
    app.settings.update { it.copy(reciterId = reciter.identifier) }
}
