/*
 * Holds one shared composable lambda, created once with the object, that draws a PageIndicator of
 * size 10 with 3 selected inside 20 dp of padding.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Preview content for PageIndicator.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$PageIndicatorKt` {
  /**
   * The cast lets the lambda be stored as a plain Function2 of Composer and Int, and
   * UNCHECKED_CAST silences the warning it raises.
   */
  val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(2096433657, false) @Composable {
      PageIndicator(
          size = 10,
          selected = 3,
          modifier = Modifier.padding(20.dp)
      )
  } as Function2<Composer, Int, Unit>
}
