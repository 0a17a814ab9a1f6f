/*
 * Stores adj minus one for the given prayer through app.saveAndReschedule, replacing any earlier
 * entry for that prayer.
 */
package com.jaltarel.islamic.ui

import android.content.Context
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.domain.Prayer

internal suspend fun decrementPrayerAdjustment(app: JaltarelApp, context: Context, prayer: Prayer, adj: Int) {
    app.saveAndReschedule(context = context) {
        // Minus binds tighter than infix to, so adj 3 stores prayer to 2.
        copy(adjustments = adjustments + (prayer to adj - 1))
    }
}
