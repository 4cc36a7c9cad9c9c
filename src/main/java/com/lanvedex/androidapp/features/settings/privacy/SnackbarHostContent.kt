/*
 * Composable that hosts snackbars for the given state, rendering each message queued through that
 * state as a default Material 3 Snackbar.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
private fun SnackbarHostContent(snackBarHostState: SnackbarHostState) {
    SnackbarHost(
        hostState = snackBarHostState,
        snackbar = { snackbarData -> Snackbar(snackbarData) },
    )
}
