/*
 * A fixed catalogue of adhan recordings shipped in res/raw, looked up by id.
 */
package com.jaltarel.islamic.alarm

import com.jaltarel.islamic.R

object BundledAdhans {
    val ALL: List<BundledAdhan> = listOf(
        BundledAdhan(
            id = "beautiful",
            resId = R.raw.adhan_beautiful,
            nameAr = "أذان كامل — Beautiful adhan",
            attribution = "sample-contributor — CC0 (Wikimedia Commons)"
        ),
        BundledAdhan(
            id = "madinah",
            resId = R.raw.adhan_madinah,
            nameAr = "أذان المسجد النبوي",
            attribution = "sample-uploader — CC BY 3.0 (Freesound عبر Wikimedia Commons)"
        ),
        BundledAdhan(
            id = "fajr",
            resId = R.raw.adhan_fajr_malmo,
            nameAr = "أذان الفجر — مالمو",
            attribution = "فلان الفلاني، المركز الإسلامي بمالمو — CC BY 3.0"
        )
    )

    /**
     * Unknown ids fall back to the first entry instead of failing.
     */
    fun byId(id: String): BundledAdhan = ALL.firstOrNull { it.id == id } ?: ALL[0]
    /**
     * Picked by position, so reordering ALL changes which recording FAJR returns.
     */
    val FAJR: BundledAdhan get() = ALL[2]
}
