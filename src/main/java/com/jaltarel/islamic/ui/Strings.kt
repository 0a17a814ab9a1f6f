/*
 * Maps UI string keys to Arabic and English text and resolves them through t, which uses the
 * English map only when the language code is exactly "en" and the Arabic map otherwise. A key
 * missing from the chosen map falls back to the Arabic entry and then to the key itself, so an
 * unknown key shows as raw text instead of failing. Both maps hold the same keys, including the
 * tab_ keys that Tab.labelKey refers to.
 */
package com.jaltarel.islamic.ui

/** Bilingual chrome strings (Arabic/English). */
object Strings {
    /**
     * Serves as both the default table and the fallback table. It is used for any language other
     * than "en", such as "fr" or "EN", and it is the second lookup when the English map lacks a
     * key. A key added only here shows in Arabic even in English mode.
     */
    private val ar = mapOf(
        "tab_home" to "الرئيسية",
        "tab_quran" to "القرآن",
        "tab_adhkar" to "الأذكار",
        "tab_library" to "المكتبة",
        "tab_more" to "المزيد",

        "more" to "المزيد",
        "qibla" to "القبلة",
        "tasbih" to "السبحة",
        "names" to "أسماء الله الحسنى",
        "calendar" to "التقويم والمحوّل",
        "prayer_settings" to "إعدادات الصلاة والأذان",
        "location" to "الموقع والمدن",
        "readiness" to "فحص جاهزية الأذان",
        "voice" to "التذكيرات الصوتية",
        "hadith" to "الحديث الشريف",
        "ramadan" to "وضع رمضان",
        "tracker" to "متعقب الصلاة",
        "radio" to "الإذاعات",
        "mosques" to "المساجد القريبة",
        "settings" to "الإعدادات",
        "appearance" to "المظهر",
        "language" to "اللغة",
        "font_size" to "حجم الخط",
        "adhan_voice" to "صوت الأذان",
        "downloads" to "التنزيلات",
        "backup" to "النسخ الاحتياطي والاستعادة",
        "about" to "حول التطبيق",
        "back" to "رجوع",
        "theme_system" to "حسب النظام",
        "theme_light" to "فاتح",
        "theme_dark" to "داكن",
    )

    /**
     * Consulted only for language "en". For example, t("x", "en") tries en["x"], then ar["x"],
     * then returns "x".
     */
    private val en = mapOf(
        "tab_home" to "Home",
        "tab_quran" to "Quran",
        "tab_adhkar" to "Adhkar",
        "tab_library" to "Library",
        "tab_more" to "More",

        "more" to "More",
        "qibla" to "Qibla",
        "tasbih" to "Tasbih",
        "names" to "Names of Allah",
        "calendar" to "Calendar & Converter",
        "prayer_settings" to "Prayer & Adhan Settings",
        "location" to "Location & Cities",
        "readiness" to "Adhan Readiness Check",
        "voice" to "Voice Reminders",
        "hadith" to "Hadith",
        "ramadan" to "Ramadan Mode",
        "tracker" to "Prayer Tracker",
        "radio" to "Radio",
        "mosques" to "Nearby Mosques",
        "settings" to "Settings",
        "appearance" to "Appearance",
        "language" to "Language",
        "font_size" to "Font Size",
        "adhan_voice" to "Adhan Voice",
        "downloads" to "Downloads",
        "backup" to "Backup & Restore",
        "about" to "About",
        "back" to "Back",
        "theme_system" to "System",
        "theme_light" to "Light",
        "theme_dark" to "Dark",
    )

    /** Look up by key; falls back to Arabic, then the key itself. */
    fun t(key: String, language: String): String =
        (if (language == "en") en else ar)[key] ?: ar[key] ?: key
}
