/*
 * Keeps the bundle screen's snackbar body as one lambda in an object, built on first use, that
 * passes each SnackbarData straight to SnackbarABC.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SnackbarABC

internal object `ComposableSingletons$BundleScreenKt` {

    // Snackbar content of the bundle screen
    @Suppress("ktlint:property-naming")
    internal val `lambda-1`: @Composable (SnackbarData) -> Unit = { it: SnackbarData ->
        SnackbarABC(it)
    }
}
