package com.jaltarel.islamic.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltarel.islamic.R

// ---------- Fonts (bundled in res/font) ----------
// Cairo as the main Arabic UI font, IBM Plex Arabic for body text and Amiri
// as the Quran reading face.

val CairoFamily = FontFamily(
    Font(R.font.cairo_regular, FontWeight.Normal),
    Font(R.font.cairo_bold, FontWeight.Bold),
)
/**
 * Only Normal and Bold are bundled; other weights resolve to the nearest of these two.
 */
val PlexArabicFamily = FontFamily(
    Font(R.font.plex_arabic_regular, FontWeight.Normal),
    Font(R.font.plex_arabic_bold, FontWeight.Bold),
)
/**
 * Only the regular weight is bundled, so bold Quran text has no dedicated face.
 */
val QuranFamily = FontFamily(
    Font(R.font.amiri_regular, FontWeight.Normal),
)

// ---------- Colors ----------

val Navy = Color(0xFF0B1B33)
/**
 * Kept off pure black so body text stays in the navy palette.
 */
val NavyText = Color(0xFF16233F)   // body text on light backgrounds
val Gold = Color(0xFFE0B050)       // brighter — for dark-mode accents
val GoldLight = Color(0xFFEBC06A)  // soft gold — dark-mode primary
val GoldDark = Color(0xFFB8862B)   // deeper — for light-mode accents/text
val Cream = Color(0xFFF5EFE3)
val Emerald = Color(0xFF0B8A6F)
val SecondaryText = Color(0xFF5A6474)

/**
 * Roles not set here, such as error and onTertiary, keep Material's light defaults.
 */
private val LightColors = lightColorScheme(
    primary = Navy,
    onPrimary = Color.White,
    secondary = GoldDark,
    onSecondary = Color.White,
    tertiary = Emerald,
    background = Cream,
    onBackground = NavyText,
    surface = Color.White,
    onSurface = NavyText,
    surfaceVariant = Color(0xFFEFE7D5),
    onSurfaceVariant = SecondaryText,
    outline = Color(0xFFD8CDB4),
)

// Dark: soft-gold accent on deep navy, cream text.
private val DarkColors = darkColorScheme(
    primary = GoldLight,
    onPrimary = Navy,         // navy text/icons sit on gold buttons
    secondary = Gold,
    onSecondary = Navy,
    tertiary = Color(0xFF3EC6A7),
    surfaceVariant = Color(0xFF1B2F52),
    background = Color(0xFF0A1424),
    onBackground = Cream,
    surface = Color(0xFF12233F),
    onSurface = Cream,
    onSurfaceVariant = Color(0xFFC9CFDB),
    outline = Color(0xFF33507E),
)

/** Rounded corners for cards and buttons. */
private val AppShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(10.dp),
    medium = RoundedCornerShape(14.dp),
    large = RoundedCornerShape(18.dp),
    extraLarge = RoundedCornerShape(24.dp),
)

/**
 * Reading style for Quran text: 26sp Amiri with a generous 48sp line height.
 */
val QuranTextStyle = TextStyle(
    fontSize = 26.sp,
    lineHeight = 48.sp,
    fontFamily = QuranFamily,
)

/**
 * Keeps Material's default sizes, weights and line heights and swaps only the font family. Any
 * style not passed below stays on the default font.
 */
private fun appTypography(): Typography {
    val base = Typography()
    // Cairo for display, headline, title and label styles; Plex Arabic for body text.
    fun TextStyle.style(family: FontFamily = CairoFamily) = copy(fontFamily = family)
    return Typography(
        displayLarge = base.displayLarge.style(),
        displayMedium = base.displayMedium.style(),
        displaySmall = base.displaySmall.style(),
        headlineLarge = base.headlineLarge.style(),
        headlineMedium = base.headlineMedium.style(),
        headlineSmall = base.headlineSmall.style(),
        titleLarge = base.titleLarge.style(),
        titleMedium = base.titleMedium.style(),
        titleSmall = base.titleSmall.style(),
        bodyLarge = base.bodyLarge.style(PlexArabicFamily),
        bodyMedium = base.bodyMedium.style(PlexArabicFamily),
        bodySmall = base.bodySmall.style(PlexArabicFamily),
        labelLarge = base.labelLarge.style(),
        labelMedium = base.labelMedium.style(),
        labelSmall = base.labelSmall.style(),
    )
}

/**
 * The default follows the system setting; pass an explicit value to force light or dark.
 */
@Composable
fun JaltarelTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Both schemes are fixed, so the device's dynamic colors are never used.
    val scheme = if (darkTheme) DarkColors else LightColors
    // Typography is rebuilt on each recomposition of this function, while the color schemes and
    // shapes are shared instances.
    MaterialTheme(colorScheme = scheme, shapes = AppShapes, typography = appTypography(), content = content)
}
