/*
 * Gives composables one entry point to the current colors, typography and dimensions, each read
 * from its composition local, so they can only be read during composition.
 */
package com.lanvedex.androidapp.compose.theme

import androidx.compose.runtime.Composable

object Theme {
    val colors: AudiobooksColors
        @Composable
        get() = LocalColors.current

    val typography: AudiobooksTypography
        @Composable
        get() = LocalTypography.current

    val dimensions: Dimensions
        @Composable
        get() = LocalDimensions.current
}
