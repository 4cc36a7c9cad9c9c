package com.lanvedex.androidapp.compose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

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
) {
    /** The scale's steps under the names of its older version (medium and base). */
    val paddingMedium: Dp get() = paddingRegular
    val paddingBase: Dp get() = paddingLarge

    /** Room left under the last item of a list for the bars that float over it: bottom navigation, floating tabs, mini player. */
    val navigationPadding: Dp get() = 56.dp
    val floatingTabSpace: Dp get() = 72.dp
    val defaultBottomPadding: Dp get() = 80.dp
}
