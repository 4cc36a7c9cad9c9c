/*
 * Bundles a fixed set of Compose colors into one immutable value, so a whole palette can be passed
 * or swapped as a single object.
 */
package com.lanvedex.androidapp.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Every property is a required, non-null constructor parameter with no default, so each instance
 * must supply all of them. Because this is a data class, two instances with equal colors compare
 * equal, and copy() can derive a variant by overriding only some entries.
 */
data class AudiobooksColors(
    val primary: Color,
    val primaryNew: Color,
    val darkOrange: Color,
    val text: Color,
    val textGrey: Color,
    val textWhite: Color,
    val textBlueToWhite: Color,
    val textBlueToOrange: Color,
    val textInverse: Color,
    val body: Color,
    val inputField: Color,
    val orangeLink: Color,
    val bookTileHanger: Color,
    val background: Color,
    val backgroundGrey: Color,
    val backgroundDark: Color,
    val backgroundCart: Color,
    val backgroundInactiveButton: Color,
    val bookDetailsActionsBackground: Color,
    val bookDetailsActionsColor: Color,
    val pageIndicatorActive: Color,
    val pageIndicatorInactive: Color,
    val red: Color,
    val green: Color,
    val blue: Color,
    val grey: Color,
    val text1: Color,
    val text4: Color,
    val textPrimary: Color,
    val textPurple: Color,
    val headerText: Color,
    val onPrimaryNew: Color,
    val iconInverseNew: Color,
    val secondary: Color,
    val secondaryLight: Color,
    val surface1: Color,
    val snackbarTint: Color,
    val backgroundColor: Color,
    val backgroundPrimary: Color,
    val backgroundBlueToBlack: Color
)
