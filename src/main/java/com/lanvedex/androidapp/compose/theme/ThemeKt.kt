/*
 * Wraps app content in the theme. It picks light or dark colors and a spacing scale based on
 * screen height, then supplies them through composition locals around MaterialTheme. After each
 * composition it also resets the host activity's status bar color.
 */
@file:JvmName("ThemeKt")

package com.lanvedex.androidapp.compose.theme

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.base.helpers.MiniPlayerStateHelper
import com.lanvedex.base.utils.getActivity
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Uses compositionLocalOf rather than the static variant, so only readers recompose when the
 * provided value changes; it reads false outside this theme.
 */
val LocalMiniPlayerVisibility = compositionLocalOf { false }

@Composable
fun AudiobooksAppTheme(
    useDarkTheme: Boolean = isDarkModeOn(),
    content: @Composable () -> Unit
) {
    val colors = if (useDarkTheme) audiobooksDarkColors else audiobooksLightColors
    val materialColors = if (useDarkTheme) materialDarkColorScheme else materialLightColorScheme
    val configuration = LocalConfiguration.current
    // Screens shorter than 580 dp get the half-size scale: 560 dp uses smallDimensions, while 580
    // dp uses regularDimensions.
    val dimensions = if (configuration.screenHeightDp < 580) smallDimensions else regularDimensions
    val view = LocalView.current
    // Skipped in layout previews, which have no real activity window.
    if (!view.isInEditMode) {
        // The context is either a Hilt fragment wrapper, resolved through getActivity, or the
        // activity itself; any other context leaves the color untouched.
        SideEffect {
            (view.context as? ViewComponentManager.FragmentContextWrapper)?.getActivity()?.refreshStatusBarColor()
            (view.context as? AppCompatActivity)?.refreshStatusBarColor()
            ViewCompat.getWindowInsetsController(view)?.isAppearanceLightStatusBars = false
        }
    }
    CompositionLocalProvider(
        LocalDimensions provides dimensions,
        LocalColors provides colors,
        LocalTypography provides audiobooksTypography,
        LocalMiniPlayerVisibility provides MiniPlayerStateHelper.isVisible,
    ) {
        MaterialTheme(
            colorScheme = materialColors,
            typography = Typography,
            content = content
        )
    }
}

private fun Activity.refreshStatusBarColor() {
    // Activities other than MainActivity count as neither full screen nor custom action bar, so
    // they always get the appBar color.
    val isInFullScreen = (this as? MainActivity)?.isInFullScreen == true
    val isUsingCustomActionBar = (this as? MainActivity)?.isUsingCustomActionBar() == true
    if (isInFullScreen || isUsingCustomActionBar) {
        // Don't change
    } else {
        window.statusBarColor = ContextCompat.getColor(this, com.lanvedex.androidapp.app.R.color.appBar)
    }
}

@Composable
private fun isDarkModeOn(): Boolean {
    // An explicit app night mode overrides the system setting; any other mode falls back to
    // isSystemInDarkTheme.
    return when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_NO -> false
        AppCompatDelegate.MODE_NIGHT_YES -> true
        else -> isSystemInDarkTheme()
    }
}
