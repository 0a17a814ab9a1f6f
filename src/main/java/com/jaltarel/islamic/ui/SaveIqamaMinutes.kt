/*
 * Saves iqamaMinutes through app.saveAndReschedule, truncating the float toward zero, so 9.7
 * becomes 9.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

internal suspend fun saveIqamaMinutes(app: JaltarelApp, context: Context, value: Float) {
    app.saveAndReschedule(context = context) { copy(iqamaMinutes = value.toInt()) }
}
