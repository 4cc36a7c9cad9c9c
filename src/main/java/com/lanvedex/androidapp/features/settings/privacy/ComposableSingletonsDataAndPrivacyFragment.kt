/*
 * Holds one shared composable, lambda_1, which points at the snackbar lambda defined alongside it,
 * so every use gets the same instance.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

public object `ComposableSingletons$DataAndPrivacyFragmentKt` {
  internal val lambda_1: @Composable (SnackbarData) -> Unit =
      ComposableSingletonsDataAndPrivacyFragmentLambda1
}
