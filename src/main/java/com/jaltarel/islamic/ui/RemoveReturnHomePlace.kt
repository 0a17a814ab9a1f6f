/*
 * Deletes a saved place by its id, then reloads the list state so the removed place disappears.
 */
package com.jaltarel.islamic.ui

import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.SavedPlace

internal suspend fun removeReturnHomePlace(app: JaltarelApp, place: SavedPlace, places: MutableState<List<SavedPlace>>) {
    app.db.dao().deleteSavedPlace(place.id)
    app.reloadReturnHomePlaces(places)
}
