/*
 * Defines a composable lambda that passes each SnackbarData it receives, unchanged, to SnackbarABC
 * to be shown.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SnackbarABC

internal val ComposableSingletonsDataAndPrivacyFragmentLambda1: @Composable (SnackbarData) -> Unit = { snackbarData ->
    SnackbarABC(snackbarData)
}
