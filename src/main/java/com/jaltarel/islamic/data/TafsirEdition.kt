/*
 * Pairs an edition code with its source and resolves an Arabic display name from a fixed lookup
 * table.
 */
package com.jaltarel.islamic.data

data class TafsirEdition(
    val edition: String,
    val source: String,
) {
    /**
     * Codes missing from the table fall back to the raw code, e.g. "ar.xyz" displays as "ar.xyz".
     */
    val nameAr: String get() = EDITION_NAMES[edition] ?: edition

    companion object {
        val EDITION_NAMES = mapOf(
            "ar.muyassar" to "التفسير الميسر",
            "ar.jalalayn" to "تفسير الجلالين",
            "ar.ibnkathir" to "تفسير ابن كثير",
            "ar.baghawi" to "تفسير البغوي",
            "ar.qurtubi" to "تفسير القرطبي",
            "ar.tabari" to "تفسير الطبري",
            "ar.saadi" to "تفسير السعدي",
            "ar.miqbas" to "تنوير المقباس",
        )
    }
}
