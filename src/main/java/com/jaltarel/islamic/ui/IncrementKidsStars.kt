/*
 * Suspends while the app's settings are updated with the one-more-star transform.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.JaltarelApp

suspend fun JaltarelApp.incrementKidsStars() {
    settings.update(KidsModeIncrementStars)
}
