/*
 * Defines fixed light and dark Material-style palettes as top-level values, plus an
 * AudiobooksColors set that Compose UI reads through a composition local. ProvideColors puts a
 * chosen AudiobooksColors into the composition, and descendants reading LocalColors.current
 * receive it. Without any provider above them, they receive audiobooksLightColors.
 */
package com.lanvedex.androidapp.compose.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// Light palette
val lightPrimary = Color(0xFFEF7521)
val lightOnPrimary = Color(0xFFFFFFFF)
/**
 * In the light palette each container color repeats its base color, and tertiary repeats primary,
 * so containers and tertiary elements share the primary and secondary fills.
 */
val lightPrimaryContainer = Color(0xFFEF7521)
val lightOnPrimaryContainer = Color(0xFFFFFFFF)
val lightSecondary = Color(0xFFE75200)
val lightOnSecondary = Color(0xFFFFFFFF)
val lightSecondaryContainer = Color(0xFFE75200)
val lightOnSecondaryContainer = Color(0xFFFFFFFF)
val lightTertiary = Color(0xFFEF7521)
val lightOnTertiary = Color(0xFF002E6C)
val lightTertiaryContainer = Color(0xFFEF7521)
val lightOnTertiaryContainer = Color(0xFFFFFFFF)
val lightError = Color(0xFFBA1B1B)
val lightErrorContainer = Color(0xFFFFDAD4)
val lightOnError = Color(0xFFFFFFFF)
val lightOnErrorContainer = Color(0xFF410001)
val lightBackground = Color(0xFFFFFFFF)
val lightOnBackground = Color(0xFF505050)
val lightSurface = Color(0xFFFCFCFC)
val lightOnSurface = Color(0xFF1F1B16)
/**
 * Color(Long) reads 0xAARRGGBB, so the 0x9A leading byte leaves both surface-variant colors partly
 * see-through over whatever lies beneath.
 */
val lightSurfaceVariant = Color(0x9A628CE0)
val lightOnSurfaceVariant = Color(0x9A03104E)
val lightOutline = Color(0xFF687F91)
val lightInverseOnSurface = Color(0xFFF9EFE6)
val lightInverseSurface = Color(0xFF2A2A34)
val lightPrimaryInverse = Color(0xFF45AEFF)

// Dark palette
val darkPrimary = Color(0xFF5652D1)
val darkOnPrimary = Color(0xFF000000)
/**
 * Alpha below 0xFF here, in its on-color and in darkSurfaceVariant lets underlying content show
 * through.
 */
val darkPrimaryContainer = Color(0xDA485985)
val darkOnPrimaryContainer = Color(0xEB96B6F1)
val darkSecondary = Color(0xFF8061B6)
val darkOnSecondary = Color(0xFF3E2F58)
val darkSecondaryContainer = Color(0xFF4D3A6D)
val darkOnSecondaryContainer = Color(0xFFAE8EE4)
val darkTertiary = Color(0xFFAD4FBD)
val darkOnTertiary = Color(0xFF4E1B57)
val darkTertiaryContainer = Color(0xFF423146)
val darkOnTertiaryContainer = Color(0xFFDEA5E9)
val darkError = Color(0xFFFFB4A9)
val darkErrorContainer = Color(0xFF930006)
val darkOnError = Color(0xFF680003)
val darkOnErrorContainer = Color(0xFFFFDAD4)
val darkBackground = Color(0xFF16191F)
val darkOnBackground = Color(0xFFD9DDEA)
val darkSurface = Color(0xFF161B1F)
val darkOnSurface = Color(0xFFD9E1EA)
val darkSurfaceVariant = Color(0xDA363975)
val darkOnSurfaceVariant = Color(0xFFB4BDD3)
val darkOutline = Color(0xFF9C8F80)
val darkInverseOnSurface = Color(0xFF32281A)
val darkInverseSurface = Color(0xFFEAE1D9)
val darkPrimaryInverse = Color(0xFF624000)

// App-specific colours, the default value of LocalColors.
val audiobooksLightColors: AudiobooksColors = AudiobooksColors(
    Color(0xFFEF7521),
    Color.White,
    Color.Black,
    Color.White,
    Color(0xFF515151),
    Color(0xFF505050),
    Color(0xFF002E6C),
    Color(0xFF101010),
    Color(0xFF999999),
    Color(0xFF696969),
    Color(0xFF808080),
    Color.White,
    Color.Black,
    Color(0xFFCCCCCC),
    Color(0xFF34A030),
    Color(0xFFEAD2C1),
    Color(0xFFF5F5F5),
    Color(0xFF002E6C),
    Color(0xE9E9E9E9),
    Color(red = 0f, green = 0f, blue = 0f, alpha = 0.66f),
    Color(0xFFEEEEEE),
    Color(0xFF333333),
    Color(0xEE222222),
    green = Color(0xFF34A030),
    blue = Color(0xFF002E6C),
    grey = Color(0xFF999999),
    text1 = Color(0xFF101010),
    text4 = Color(0xFF696969),
    textPrimary = Color(0xFF002E6C),
    textPurple = Color(0xFF5652D1),
    headerText = Color(0xFF002E6C),
    onPrimaryNew = Color.Black,
    iconInverseNew = Color.Black,
    secondary = Color(0xFFE75200),
    secondaryLight = Color(0xFFF9A66C),
    surface1 = Color(0xFFF5F5F5),
    snackbarTint = Color.White,
    backgroundColor = Color.White,
    backgroundPrimary = Color.White,
    backgroundBlueToBlack = Color(0xFF002E6C),
)

val audiobooksDarkColors: AudiobooksColors = AudiobooksColors(
    primary = Color(0xFFEF7521),
    primaryNew = Color(0xFF16191F),
    darkOrange = Color.White,
    text = Color(0xFFD9DDEA),
    textGrey = Color(0xFFB4BDD3),
    textWhite = Color(0xFFD9DDEA),
    textBlueToWhite = Color.White,
    textBlueToOrange = Color(0xFFEF7521),
    textInverse = Color(0xFF101010),
    body = Color(0xFFB4BDD3),
    inputField = Color(0xFF2A2A34),
    orangeLink = Color(0xFFEF7521),
    bookTileHanger = Color.White,
    background = Color(0xFF16191F),
    backgroundGrey = Color(0xFF2A2A34),
    backgroundDark = Color.Black,
    backgroundCart = Color(0xFF2A2A34),
    backgroundInactiveButton = Color(0xFF505050),
    bookDetailsActionsBackground = Color(0xFF2A2A34),
    bookDetailsActionsColor = Color(0xFFD9DDEA),
    pageIndicatorActive = Color(0xFFEF7521),
    pageIndicatorInactive = Color(0xFF505050),
    red = Color(0xFFFFB4A9),
    green = Color(0xFF6CCB68),
    blue = Color(0xFF45AEFF),
    grey = Color(0xFF999999),
    text1 = Color(0xFFD9DDEA),
    text4 = Color(0xFFB4BDD3),
    textPrimary = Color.White,
    textPurple = Color(0xFFAE8EE4),
    headerText = Color(0xFF2A2A34),
    onPrimaryNew = Color.White,
    iconInverseNew = Color.White,
    secondary = Color(0xFF8061B6),
    secondaryLight = Color(0xFFAE8EE4),
    surface1 = Color(0xFF2A2A34),
    snackbarTint = Color.White,
    backgroundColor = Color(0xFF16191F),
    backgroundPrimary = Color(0xFF16191F),
    backgroundBlueToBlack = Color.Black,
)

val materialLightColorScheme = lightColorScheme(
    primary = lightPrimary, onPrimary = lightOnPrimary,
    primaryContainer = lightPrimaryContainer, onPrimaryContainer = lightOnPrimaryContainer,
    secondary = lightSecondary, onSecondary = lightOnSecondary,
    secondaryContainer = lightSecondaryContainer, onSecondaryContainer = lightOnSecondaryContainer,
    tertiary = lightTertiary, onTertiary = lightOnTertiary,
    tertiaryContainer = lightTertiaryContainer, onTertiaryContainer = lightOnTertiaryContainer,
    error = lightError, errorContainer = lightErrorContainer, onError = lightOnError, onErrorContainer = lightOnErrorContainer,
    background = lightBackground, onBackground = lightOnBackground,
    surface = lightSurface, onSurface = lightOnSurface,
    surfaceVariant = lightSurfaceVariant, onSurfaceVariant = lightOnSurfaceVariant,
    outline = lightOutline, inverseOnSurface = lightInverseOnSurface, inverseSurface = lightInverseSurface,
    inversePrimary = lightPrimaryInverse,
)

val materialDarkColorScheme = darkColorScheme(
    primary = darkPrimary, onPrimary = darkOnPrimary,
    primaryContainer = darkPrimaryContainer, onPrimaryContainer = darkOnPrimaryContainer,
    secondary = darkSecondary, onSecondary = darkOnSecondary,
    secondaryContainer = darkSecondaryContainer, onSecondaryContainer = darkOnSecondaryContainer,
    tertiary = darkTertiary, onTertiary = darkOnTertiary,
    tertiaryContainer = darkTertiaryContainer, onTertiaryContainer = darkOnTertiaryContainer,
    error = darkError, errorContainer = darkErrorContainer, onError = darkOnError, onErrorContainer = darkOnErrorContainer,
    background = darkBackground, onBackground = darkOnBackground,
    surface = darkSurface, onSurface = darkOnSurface,
    surfaceVariant = darkSurfaceVariant, onSurfaceVariant = darkOnSurfaceVariant,
    outline = darkOutline, inverseOnSurface = darkInverseOnSurface, inverseSurface = darkInverseSurface,
    inversePrimary = darkPrimaryInverse,
)

/**
 * Being static, reads of this local are not tracked, so providing a different value recomposes the
 * whole provided subtree rather than only readers.
 */
val LocalColors = staticCompositionLocalOf { audiobooksLightColors }

@Composable
fun ProvideColors(colors: AudiobooksColors = audiobooksLightColors, content: @Composable () -> Unit) {
    // remember is keyed on colors, so a later recomposition passing a different AudiobooksColors
    // provides the new one.
    val resolved = remember(colors) { colors }
    CompositionLocalProvider(LocalColors provides resolved, content = content)
}
