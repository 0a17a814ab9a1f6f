/*
 * Maps settings to a copy whose kidsStars is one higher, other fields unchanged.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.AppSettings

object KidsModeIncrementStars : (AppSettings) -> AppSettings {
    override fun invoke(it: AppSettings): AppSettings {
        return it.copy(kidsStars = it.kidsStars + 1)
    }
}
