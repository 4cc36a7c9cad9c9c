/*
 * Holds a single stored composable lambda that draws OwnedBadge inset by 20 dp on all four sides.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Cached composable lambda used by the OwnedBadge preview.
internal object `ComposableSingletons$OwnedBadgeKt` {
  /**
   * Built once when the object is first loaded, so every reader gets this same lambda instance.
   */
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(
        35135473, false) @Composable {
    OwnedBadge(modifier = Modifier.padding(all = 20.dp))
  } as (@Composable () -> Unit)
}
