/*
 * Bundles each color role of the theme and a light-or-dark flag into one immutable value that is
 * passed around whole.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Tells Compose that instances never change, so when a composable gets an equal instance (the data
 * class compares all fields) it can skip recomposition.
 */
@Immutable
data class IntercomColors(
    val action: Color,
    val onAction: Color,
    val actionContrastWhite: Color,
    val header: Color,
    val onHeader: Color,
    val background: Color,
    val primaryText: Color,
    val primaryIcon: Color,
    val descriptionText: Color,
    val bubbleBackground: Color,
    val timestampBackground: Color,
    val buttonStroke: Color,
    val cardBorder: Color,
    val disabled: Color,
    val badge: Color,
    val waiting: Color,
    val submitted: Color,
    val resolved: Color,
    val away: Color,
    val active: Color,
    val isLight: Boolean,
)
