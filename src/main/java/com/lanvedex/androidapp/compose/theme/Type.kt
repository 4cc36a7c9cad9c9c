/*
 * Defines the app's Compose text styling: a Material3 Typography that overrides only bodyLarge, a
 * font family built from bundled font resources, and a set of named text styles. Every named style
 * comes from one helper that sets family, weight, size and line height. A default instance of
 * those styles is exposed through a composition local, so composables read it from the composition
 * and a theme can provide another instance.
 */
package com.lanvedex.androidapp.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.lanvedex.androidapp.R

/**
 * Only bodyLarge is overridden, so every other Material slot keeps the library's default styles
 * and the default system font.
 */
val Typography = Typography(
    bodyLarge = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    )
)

/** The app's own fonts: one family over the four weights it ships. */
val storytelEuclid = FontFamily(
    Font(R.font.storytel_euclid_light, FontWeight.Light),
    Font(R.font.storytel_euclid_regular, FontWeight.Normal),
    Font(R.font.storytel_euclid_medium, FontWeight.Medium),
    Font(R.font.storytel_euclid_semibold, FontWeight.SemiBold),
    Font(R.font.storytel_euclid_semibold, FontWeight.Bold),
)

/**
 * The app's text styles, named like its XML styles (H2 ... H8, Bold, LabelMedium, ListBold,
 * ListRegular, XSBold, XSRegular), plus the few body and label styles some screens use.
 */
data class AudiobooksTypography(
    val heading1: TextStyle = euclid(32.sp, FontWeight.SemiBold),
    val heading2: TextStyle = euclid(28.sp, FontWeight.SemiBold),
    val heading3: TextStyle = euclid(24.sp, FontWeight.SemiBold),
    val heading4: TextStyle = euclid(20.sp, FontWeight.SemiBold),
    val heading5: TextStyle = euclid(18.sp, FontWeight.SemiBold),
    val heading6: TextStyle = euclid(16.sp, FontWeight.Medium),
    val heading7: TextStyle = euclid(14.sp, FontWeight.Medium),
    val heading8: TextStyle = euclid(12.sp, FontWeight.Medium),
    val bold: TextStyle = euclid(14.sp, FontWeight.SemiBold),
    val labelMedium: TextStyle = euclid(12.sp, FontWeight.Normal),
    val labelSmall: TextStyle = euclid(11.sp, FontWeight.Normal),
    val listBold: TextStyle = euclid(16.sp, FontWeight.SemiBold),
    val listRegular: TextStyle = euclid(14.sp, FontWeight.Normal),
    val extraSmallBold: TextStyle = euclid(10.sp, FontWeight.SemiBold),
    val extraSmallRegular: TextStyle = euclid(10.sp, FontWeight.Normal),
    val body2: TextStyle = euclid(14.sp, FontWeight.Normal),
    val body7: TextStyle = euclid(12.sp, FontWeight.Light),
    val bodySmall: TextStyle = euclid(12.sp, FontWeight.Normal),
    val paragraph5: TextStyle = euclid(14.sp, FontWeight.Light),
)

/**
 * Line height is always 1.3 times the font size, so 20.sp gives 26.sp and 12.sp gives 15.6.sp.
 */
private fun euclid(size: TextUnit, weight: FontWeight) =
    TextStyle(fontFamily = storytelEuclid, fontWeight = weight, fontSize = size, lineHeight = size * 1.3f)

val audiobooksTypography = AudiobooksTypography()

/**
 * Reads get audiobooksTypography when no provider is set; as a static local, providing a new value
 * recomposes the whole provided subtree rather than only its readers.
 */
val LocalTypography = staticCompositionLocalOf { audiobooksTypography }
