/*
 * Appends the current city and its coordinates to the saved list via saveAndReschedule.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.SavedCity

internal suspend fun saveCurrentCity(app: JaltarelApp, context: Context) {
    saveAndReschedule(app, context) {
        // Duplicates are appended without checking.
        it.copy(savedCities = it.savedCities + SavedCity(it.cityName, it.lat, it.lng))
    }
}
