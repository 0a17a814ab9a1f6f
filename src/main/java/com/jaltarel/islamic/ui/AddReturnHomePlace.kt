/*
 * Stores the current coordinates under the given name with a creation time, then clears the name
 * field and refreshes the shown list.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.SavedPlace

// ---------------- Add / remove places ----------------

internal suspend fun addReturnHomePlace(app: JaltarelApp, name: String, currentLat: MutableState<Double>, currentLng: MutableState<Double>, placeName: MutableState<String>, places: MutableState<List<SavedPlace>>) {
    app.db.dao().insertSavedPlace(
        SavedPlace(
            name = name,
            lat = currentLat.value,
            lng = currentLng.value,
            createdAt = System.currentTimeMillis()
        )
    )
    placeName.value = ""
    // Runs only after the insert returns, so the reloaded list includes the new place.
    app.reloadReturnHomePlaces(places)
}
