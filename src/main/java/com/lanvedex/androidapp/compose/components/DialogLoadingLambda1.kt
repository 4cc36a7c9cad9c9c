/*
 * Shows DialogLoadingABC with only an empty dismiss callback supplied.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

@Composable
internal fun DialogLoadingLambda1() {
    DialogLoadingABC(
        onDismiss = { }
    )
}
