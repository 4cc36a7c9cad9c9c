package com.lanvedex.androidapp.compose.theme

import androidx.compose.ui.unit.Dp

/**
 * Spacing scale for paddings.
 */
data class Dimensions(
    val paddingXXSmall: Dp,
    val paddingXSmall: Dp,
    val paddingSmall: Dp,
    val paddingRegular: Dp,
    val paddingLarge: Dp,
    val paddingXLarge: Dp,
    val paddingXXLarge: Dp,
    val paddingXXXLarge: Dp,
)
