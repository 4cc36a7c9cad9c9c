/*
 * Defines a regular spacing scale, a half-size one, and a composition local that defaults to the
 * regular scale.
 */
@file:JvmName("DimensionsKt")

package com.lanvedex.androidapp.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

val regularDimensions = Dimensions(
    smallest = 4.dp,
    smaller = 8.dp,
    small = 12.dp,
    medium = 16.dp,
    base = 24.dp,
    larger = 32.dp,
    largest = 36.dp,
    giant = 72.dp
)

/**
 * Every step is exactly half of its regular counterpart; for example, medium 16.dp becomes 8.dp.
 */
val smallDimensions = Dimensions(
    smallest = 2.dp,
    smaller = 4.dp,
    small = 6.dp,
    medium = 8.dp,
    base = 12.dp,
    larger = 16.dp,
    largest = 18.dp,
    giant = 36.dp
)

val LocalDimensions = staticCompositionLocalOf { regularDimensions }
