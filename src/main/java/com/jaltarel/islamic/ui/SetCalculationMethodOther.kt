/*
 * Writes the given method's id into settings, the same update setCalculationMethod makes.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.domain.CalculationMethod

suspend fun setCalculationMethodOther(app: JaltarelApp, context: Context, method: CalculationMethod) {
    // copy replaces methodId alone.
    saveAndReschedule(app, context) { settings ->
        settings.copy(methodId = method.id)
    }
}
