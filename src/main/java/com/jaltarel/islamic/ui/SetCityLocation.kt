/*
 * Geocodes the typed city name off the main thread, saves the first match's coordinates under that
 * name, and reports the outcome through status.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import android.location.Geocoder
import androidx.compose.runtime.MutableState
import com.jaltarel.islamic.JaltarelApp
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setCityLocation(app: JaltarelApp, context: Context, cityQuery: MutableState<String>, status: MutableState<String>) {
    // Geocoder errors are treated the same as finding no match.
    val address = withContext(Dispatchers.IO) {
        runCatching {
            // Only the first match is requested; a null or empty result list gives null.
            Geocoder(context, Locale("ar")).getFromLocationName(cityQuery.value, 1)?.firstOrNull()
        }.getOrNull()
    }
    if (address == null) {
        status.value = "لم يتم العثور على المدينة"
        return
    }
    // The typed query, not the geocoder's own place name, becomes the stored city name.
    saveAndReschedule(app, context) {
        it.copy(
            lat = address.latitude,
            lng = address.longitude,
            cityName = cityQuery.value,
        )
    }
    status.value = "تم ضبط الموقع: ${cityQuery.value}"
}
