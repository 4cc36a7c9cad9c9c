/*
 * Groups two shared composable lambdas for the data and privacy screen. lambda_1 needs a RowScope
 * receiver, and lambda_2 takes no arguments.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object `ComposableSingletons$DataAndPrivacyScreenKt` {
  internal val lambda_1: @Composable RowScope.() -> Unit =
      ComposableSingletonsDataAndPrivacyScreenLambda1

  internal val lambda_2: @Composable () -> Unit =
      ComposableSingletonsDataAndPrivacyScreenLambda2
}
