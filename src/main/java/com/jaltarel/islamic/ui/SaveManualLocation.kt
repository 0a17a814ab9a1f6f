/*
 * Sets user-entered coordinates as the current location via saveAndReschedule, with a fixed label
 * as the city name.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp

internal suspend fun saveManualLocation(app: JaltarelApp, context: Context, la: Double, lo: Double) {
    saveAndReschedule(app, context) {
        it.copy(
            lat = la,
            lng = lo,
            cityName = "موقع يدوي",
        )
    }
}
