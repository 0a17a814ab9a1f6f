/*
 * Saves the chosen calculation method's id into settings through saveAndReschedule.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.domain.CalculationMethod

suspend fun setCalculationMethod(app: JaltarelApp, context: Context, method: CalculationMethod) {
    // Only methodId changes; copy keeps every other settings field as it was.
    saveAndReschedule(app, context) { settings ->
        settings.copy(methodId = method.id)
    }
}
