package com.jaltarel.islamic.ui

// ---------- Bottom navigation ----------

/** Bottom-nav destinations. Labels resolve bilingually via [Strings.t]. */
enum class Tab(val labelKey: String) {
    /**
     * Each labelKey must exist in Strings, or the tab shows the raw key as its label.
     */
    HOME("tab_home"), QURAN("tab_quran"), ADHKAR("tab_adhkar"),
    LIBRARY("tab_library"), MORE("tab_more"),
}
