/*
 * Keeps one stored composable lambda that draws PageIndicator with fixed sample values and 20 dp
 * padding on every side.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Cached composable lambda used by the PageIndicator preview.
internal object `ComposableSingletons$PageIndicatorKt` {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(
        2096433657, false) @Composable {
    // Passes fixed inputs, size 10 and current 3, so the result never depends on outside state.
    PageIndicator(size = 10, current = 3, modifier = Modifier.padding(all = 20.dp))
  } as (@Composable () -> Unit)
}
