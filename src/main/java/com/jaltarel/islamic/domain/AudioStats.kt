/*
 * Carries the peak, rounded average and Arabic level message that AudioLevel builds.
 */
package com.jaltarel.islamic.domain

data class AudioStats(val peak: Int, val average: Int, val verdictAr: String)
