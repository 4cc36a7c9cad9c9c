/*
 * Enumerates the two background color choices for a top app bar.
 */
package com.lanvedex.androidapp.compose.components

sealed interface TopAppBarColor {
    data object Transparent : TopAppBarColor
    data object Primary : TopAppBarColor
}
