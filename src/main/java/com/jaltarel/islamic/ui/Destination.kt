/*
 * Lists the app's screens as one closed set of destination values, so a when over Destination can
 * be checked by the compiler for exhaustiveness. Screens without inputs are singleton data
 * objects. Screens that need inputs are data classes, whose equality compares their fields, so two
 * values built with the same arguments count as the same destination.
 */
package com.jaltarel.islamic.ui

import com.jaltarel.islamic.data.Article

/**
 * Every screen of the app.
 */
sealed class Destination {
    /** The main tab bar. */
    data object Tabs : Destination()
    /**
     * Like every data object here, this is one shared instance with no fields, and its equality
     * and toString come from the data object declaration.
     */
    data object ReturnHome : Destination()
    data object Ruqyah : Destination()
    /** Read any surah, optionally from [initialAyah] (0 by default). */
    data class SurahReader(val surah: Int, val initialAyah: Int = 0) : Destination()
    /**
     * Unlike SurahReader, this carries no surah or ayah, so every navigation to it yields the same
     * value.
     */
    data object Mushaf : Destination()
    /** The hadith library. */
    data object Hadith : Destination()
    /** One book's chapter list. */
    data class BookChapters(val slug: String, val title: String) : Destination()
    /** One chapter's hadiths. */
    data class ChapterReader(
        val slug: String,
        val bookTitle: String,
        val no: Int,
        val title: String,
    ) : Destination()
    /** Reads one article. */
    data class ArticleReader(val article: Article) : Destination()
    data object Names : Destination()
    /** Prophet biographies. */
    data object Prophets : Destination()
    data object Seerah : Destination()
    data object MonthlyTable : Destination()
    data object DuaFeeling : Destination()
    data object Talaqqi : Destination()
    data object RecitationCheck : Destination()
    /** One adhkar category. */
    data class AdhkarCategory(val category: String) : Destination()
    /** Spaced-repetition review. */
    data object SpacedReview : Destination()
    data object WordTrainer : Destination()
    data object Quiz : Destination()
    /** Tasbih counter. */
    data object Tasbih : Destination()
    data object SettingsHub : Destination()
    data object Tracker : Destination()
    data object Qada : Destination()
    data object VoiceSettings : Destination()
    data object Mosques : Destination()
    data object Qibla : Destination()
    data object Radio : Destination()
    data object Calendar : Destination()
    data object Calculators : Destination()
    data object BabyNames : Destination()
    data object HajjGuide : Destination()
    data object Ramadan : Destination()
    data object KarahaFriday : Destination()
    data object Readiness : Destination()
    data object KidsMode : Destination()
    data object PrayerSettings : Destination()
    data object LocationSettings : Destination()
    data object GreetingCards : Destination()
    /**
     * Adding another subtype makes any exhaustive when over Destination fail to compile until the
     * new case is handled.
     */
    data object UnifiedSearch : Destination()
}
