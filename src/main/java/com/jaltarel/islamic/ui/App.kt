/*
 * Root composable that ties settings, theme, update prompting and navigation together. It collects
 * the settings flow into state, resolves dark mode, layout direction and font scale from it, and
 * wraps all content in those values. Navigation is held in two remembered values: tab picks one of
 * five bottom-bar screens while dest is Destination.Tabs, and any other dest replaces the whole
 * content area. Child screens get lambdas that only reassign dest, so every move between screens
 * happens here. A one-shot effect asks UpdateChecker for an update and shows a dialog when one is
 * returned.
 */
package com.jaltarel.islamic.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.jaltarel.islamic.JaltarelApp
import com.jaltarel.islamic.data.AppSettings
import com.jaltarel.islamic.update.AppUpdate
import com.jaltarel.islamic.update.UpdateChecker

@Composable
fun JaltarelIslamicApp(app: JaltarelApp) {
    // The initial AppSettings() lets the first frame render with defaults before the flow emits;
    // each later emission recomposes everything below with the new settings.
    val settings by app.settings.flow.collectAsState(initial = AppSettings())
    val systemDark = isSystemInDarkTheme()
    // A null darkMode means follow the system: darkMode = null with the system in dark gives true,
    // while darkMode = false forces light whatever the system says.
    val dark = settings.darkMode ?: systemDark
    // Plain remember keeps tab and dest across recompositions only, so an activity recreation
    // starts again on the Home tab.
    var tab by remember { mutableStateOf(Tab.HOME) }
    // Null means no dialog; the dialog is shown whenever this holds an update.
    var update by remember { mutableStateOf<AppUpdate?>(null) }
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // The Unit key runs the check once when this composable enters composition, not on each
    // recomposition; a null result simply leaves the dialog hidden.
    LaunchedEffect(Unit) {
        update = UpdateChecker.check()
    }
    // Destination.Tabs means the tab shell with its bottom bar; every other value is a full-screen
    // destination.
    var dest by remember { mutableStateOf<Destination>(Destination.Tabs) }
    // back-навигация: из экрана/раздела — обратно, из вкладки — к Главной, с Главной — выход
    androidx.activity.compose.BackHandler(enabled = dest != Destination.Tabs || tab != Tab.HOME) {
        // ChapterReader steps back one level to its book's chapter list, keeping slug and book
        // title; every other destination, BookChapters included, falls to Tabs, and on Tabs with a
        // non-home tab dest stays Tabs.
        dest = when (val d = dest) {
            is Destination.ChapterReader -> Destination.BookChapters(d.slug, d.bookTitle)
            else -> Destination.Tabs
        }
        // Whenever back lands on Tabs the tab is reset to Home, so a surah reader opened from the
        // Quran tab returns to Home; the screens' own back lambdas set only dest and so return to
        // whichever tab was open.
        if (dest == Destination.Tabs) tab = Tab.HOME
    }

    // Language: set layout direction accordingly
    val dir = if (settings.language == "en") LayoutDirection.Ltr else LayoutDirection.Rtl
    // The outer density is read before the provider so the override keeps the device's pixel
    // density and changes only the font scale.
    val density = LocalDensity.current
    // Only the exact language value "en" gives LTR; any other string gets RTL. settings.fontScale
    // replaces the system font scale for every sp size inside.
    CompositionLocalProvider(
        LocalLayoutDirection provides dir,
        LocalDensity provides Density(density.density, fontScale = settings.fontScale)
    ) {
        // The theme sits inside the provider, so it and all screens see the chosen direction and
        // font scale.
        JaltarelTheme(dark) {
            // Update dialog; a mandatory update can't be dismissed
            val upd = update
            if (upd != null) {
                // Outside taps and back are ignored for a mandatory update; the confirm button
                // starts the download and then clears update, which closes the dialog even when
                // mandatory. Title and text are fixed Arabic, and blank notes fall back to a
                // default sentence.
                AlertDialog(
                    onDismissRequest = { if (!upd.mandatory) update = null },
                    confirmButton = {
                        TextButton(onClick = {
                            UpdateChecker.downloadAndInstall(ctx, upd)
                            update = null
                        }, content = ComposableSingletonsApp.updateNowLabel)
                    },
                    dismissButton = {
                        if (!upd.mandatory) TextButton(onClick = { update = null }, content = ComposableSingletonsApp.laterLabel)
                    },
                    title = { Text("تحديث متاح ${upd.versionName}") },
                    text = { Text(if (upd.notesAr.isBlank()) "يوجد إصدار أحدث من التطبيق." else upd.notesAr) }
                )
            }
            // The bottom bar appears only on Destination.Tabs, so full-screen destinations fill
            // the area above the system bars alone.
            Scaffold(
                bottomBar = {
                    if (dest == Destination.Tabs) {
                        NavigationBar {
                            // Each item is selected when its tab matches, and its label is looked
                            // up through Strings.t with the tab's labelKey and the current
                            // language.
                            NavigationBarItem(selected = tab == Tab.HOME, onClick = { tab = Tab.HOME },
                                icon = ComposableSingletonsApp.homeIcon,
                                label = { Text(Strings.t(Tab.HOME.labelKey, settings.language)) })
                            NavigationBarItem(selected = tab == Tab.QURAN, onClick = { tab = Tab.QURAN },
                                icon = ComposableSingletonsApp.quranIcon,
                                label = { Text(Strings.t(Tab.QURAN.labelKey, settings.language)) })
                            NavigationBarItem(selected = tab == Tab.ADHKAR, onClick = { tab = Tab.ADHKAR },
                                icon = ComposableSingletonsApp.adhkarIcon,
                                label = { Text(Strings.t(Tab.ADHKAR.labelKey, settings.language)) })
                            NavigationBarItem(selected = tab == Tab.LIBRARY, onClick = { tab = Tab.LIBRARY },
                                icon = ComposableSingletonsApp.libraryIcon,
                                label = { Text(Strings.t(Tab.LIBRARY.labelKey, settings.language)) })
                            NavigationBarItem(selected = tab == Tab.MORE, onClick = { tab = Tab.MORE },
                                icon = ComposableSingletonsApp.moreIcon,
                                label = { Text(Strings.t(Tab.MORE.labelKey, settings.language)) })
                        }
                    }
                }
            ) { padding ->
                Box(modifier = Modifier.padding(padding)) {
                    // d is the smart-cast value, so data destinations read their fields from the
                    // same instance that was matched.
                    when (val d = dest) {
                        Destination.Tabs -> when (tab) {
                            // Home gets no navigation callback, so it can't change dest from here.
                            Tab.HOME -> HomeScreen(app, settings)
                            // The callback carries a surah number and a starting ayah into
                            // SurahReader.
                            Tab.QURAN -> QuranScreen(app, settings) { n, a -> dest = Destination.SurahReader(n, a) }
                            Tab.ADHKAR -> AdhkarScreen(app) { c -> dest = Destination.AdhkarCategory(c) }
                            // Library can open a book's chapter list or jump straight to a
                            // chapter. ChapterReader's back goes to BookChapters, matching the
                            // system back handler, and its chapter-number callback reopens the
                            // reader on that chapter with an empty title.
                            Tab.LIBRARY -> LibraryScreen(app, { s, t -> dest = Destination.BookChapters(s, t) }, { s, b, no, t -> dest = Destination.ChapterReader(s, b, no, t) })
                            // More passes any Destination straight into dest, so it can open every
                            // full-screen destination.
                            Tab.MORE -> MoreScreen(app, settings) { dest = it }
                        }
                        is Destination.SurahReader -> SurahReaderScreen(app, settings, d.surah, d.initialAyah) { dest = Destination.Tabs }
                        is Destination.AdhkarCategory -> AdhkarCategoryScreen(app, d.category) { dest = Destination.Tabs }
                        is Destination.BookChapters -> BookChaptersScreen(app, d.slug, d.title, { dest = Destination.Tabs }) { no, t ->
                            dest = Destination.ChapterReader(d.slug, d.title, no, t)
                        }
                        is Destination.ChapterReader -> ChapterReaderScreen(app, settings, d.slug, d.bookTitle, d.no, d.title, { dest = Destination.BookChapters(d.slug, d.bookTitle) }) { n ->
                            dest = Destination.ChapterReader(d.slug, d.bookTitle, n, "")
                        }
                        // Most full-screen destinations take a single back lambda that returns to
                        // Tabs without touching tab.
                        Destination.Qibla -> QiblaScreen(settings) { dest = Destination.Tabs }
                        Destination.Tasbih -> TasbihScreen { dest = Destination.Tabs }
                        Destination.Names -> NamesScreen(app) { dest = Destination.Tabs }
                        Destination.Calendar -> CalendarScreen { dest = Destination.Tabs }
                        Destination.PrayerSettings -> PrayerSettingsScreen(app, settings) { dest = Destination.Tabs }
                        Destination.LocationSettings -> LocationSettingsScreen(app, settings) { dest = Destination.Tabs }
                        Destination.Readiness -> ReadinessScreen { dest = Destination.Tabs }
                        Destination.VoiceSettings -> VoiceSettingsScreen(app, settings) { dest = Destination.Tabs }
                        // Like More, the settings hub can set dest to any Destination, plus a
                        // separate back lambda.
                        Destination.SettingsHub -> SettingsHubScreen(app, settings, { dest = it }) { dest = Destination.Tabs }
                        Destination.Hadith -> HadithScreen { dest = Destination.Tabs }
                        Destination.Ramadan -> RamadanScreen(app, settings) { dest = Destination.Tabs }
                        Destination.Tracker -> TrackerScreen(app, settings) { dest = Destination.Tabs }
                        Destination.Radio -> RadioScreen(app, settings) { dest = Destination.Tabs }
                        Destination.Mosques -> MosquesScreen(settings) { dest = Destination.Tabs }
                        // Search opens a surah by number alone, without a starting ayah, and
                        // reuses the same book and chapter routes as Library.
                        Destination.UnifiedSearch -> UnifiedSearchScreen(app,
                            { dest = Destination.Tabs },
                            { i -> dest = Destination.SurahReader(i) },
                            { s, t -> dest = Destination.BookChapters(s, t) },
                            { s, b, no, t -> dest = Destination.ChapterReader(s, b, no, t) })
                        Destination.Calculators -> CalculatorsScreen { dest = Destination.Tabs }
                        Destination.HajjGuide -> HajjGuideScreen(app, settings,
                            { dest = Destination.Tabs },
                            { a -> dest = Destination.ArticleReader(a) })
                        // Mushaf's page callback opens the surah reader, whose back then returns
                        // to Tabs rather than to the Mushaf.
                        Destination.Mushaf -> MushafScreen(app, settings,
                            { dest = Destination.Tabs },
                            { n -> dest = Destination.SurahReader(n) })
                        // Seerah, Prophets and Ruqyah share CategoryArticlesScreen, each with a
                        // heading and a list of category names; an opened article's back returns
                        // to Tabs, not to this list.
                        Destination.Seerah -> CategoryArticlesScreen("السيرة النبوية",
                            listOf("السيرة النبوية", "سيرة وتراجم"), { dest = Destination.Tabs }) { a -> dest = Destination.ArticleReader(a) }
                        Destination.Prophets -> CategoryArticlesScreen("قصص الأنبياء",
                            listOf("قصص الأنبياء", "قصص"), { dest = Destination.Tabs }) { a -> dest = Destination.ArticleReader(a) }
                        Destination.Ruqyah -> CategoryArticlesScreen("الرقية الشرعية",
                            listOf("الرقية الشرعية"), { dest = Destination.Tabs }) { a -> dest = Destination.ArticleReader(a) }
                        Destination.DuaFeeling -> DuaByFeelingScreen(app) { dest = Destination.Tabs }
                        Destination.KidsMode -> KidsModeScreen(app, settings,
                            { dest = Destination.Tabs },
                            { n -> dest = Destination.SurahReader(n) })
                        Destination.GreetingCards -> GreetingCardsScreen { dest = Destination.Tabs }
                        Destination.MonthlyTable -> MonthlyTableScreen(app, settings) { dest = Destination.Tabs }
                        is Destination.ArticleReader -> ArticleReaderScreen(d.article) { dest = Destination.Tabs }
                        Destination.RecitationCheck -> RecitationCheckScreen(app, settings) { dest = Destination.Tabs }
                        Destination.Talaqqi -> TalaqqiScreen(app, settings) { dest = Destination.Tabs }
                        Destination.SpacedReview -> SpacedReviewScreen(app, settings) { dest = Destination.Tabs }
                        Destination.Qada -> QadaScreen(app) { dest = Destination.Tabs }
                        Destination.WordTrainer -> WordTrainerScreen(app) { dest = Destination.Tabs }
                        Destination.Quiz -> QuizScreen(app) { dest = Destination.Tabs }
                        // Baby names can lead to a book's chapters or to an article, both reached
                        // as full-screen destinations.
                        Destination.BabyNames -> BabyNamesScreen(app, settings,
                            { dest = Destination.Tabs },
                            { s, t -> dest = Destination.BookChapters(s, t) },
                            { a -> dest = Destination.ArticleReader(a) })
                        Destination.ReturnHome -> ReturnHomeScreen(app, settings) { dest = Destination.Tabs }
                        // As with Mushaf and Kids mode, a surah opened here returns to Tabs on
                        // back, not to this screen.
                        Destination.KarahaFriday -> KarahaFridayScreen(app, settings,
                            { dest = Destination.Tabs },
                            { n -> dest = Destination.SurahReader(n) })
                    }
                }
            }
        }
    }
}
