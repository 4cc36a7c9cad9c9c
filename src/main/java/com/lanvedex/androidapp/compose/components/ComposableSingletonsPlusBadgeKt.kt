/*
 * Holds one reusable composable lambda that draws PlusBadge with 30 dp of padding on every side.
 * It is built once, under a fixed key, when the object is first used.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object `ComposableSingletons$PlusBadgeKt` {
  internal val lambda_1: @Composable() () -> Unit = composableLambdaInstance(
     key = -1925109862,
     tracked = false
  ) @Composable {
    PlusBadge(Modifier.padding(30.dp))
  } as @Composable() () -> Unit
}
