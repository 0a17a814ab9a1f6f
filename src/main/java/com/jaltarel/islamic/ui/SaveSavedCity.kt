/*
 * Makes a saved city the current location by copying its name and coordinates through
 * saveAndReschedule.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.SavedCity

internal suspend fun saveSavedCity(app: JaltarelApp, context: Context, city: SavedCity) {
    saveAndReschedule(app, context) {
        it.copy(lat = city.lat, lng = city.lng, cityName = city.name)
    }
}
