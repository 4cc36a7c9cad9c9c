/*
 * Defines a regular spacing scale, a half-size one, and a composition local that defaults to the
 * regular scale.
 */
@file:JvmName("DimensionsKt")

package com.lanvedex.androidapp.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

val regularDimensions = Dimensions(
    paddingXXSmall = 4.dp,
    paddingXSmall = 8.dp,
    paddingSmall = 12.dp,
    paddingRegular = 16.dp,
    paddingLarge = 24.dp,
    paddingXLarge = 32.dp,
    paddingXXLarge = 36.dp,
    paddingXXXLarge = 72.dp
)

/**
 * Every step is exactly half of its regular counterpart; for example, paddingRegular 16.dp becomes 8.dp.
 */
val smallDimensions = Dimensions(
    paddingXXSmall = 2.dp,
    paddingXSmall = 4.dp,
    paddingSmall = 6.dp,
    paddingRegular = 8.dp,
    paddingLarge = 12.dp,
    paddingXLarge = 16.dp,
    paddingXXLarge = 18.dp,
    paddingXXXLarge = 36.dp
)

val LocalDimensions = staticCompositionLocalOf { regularDimensions }
