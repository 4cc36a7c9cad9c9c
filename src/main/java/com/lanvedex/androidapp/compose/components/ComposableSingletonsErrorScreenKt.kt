/*
 * Holds one shared RowScope content block that shows the retry string resource in heading6 style.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

internal object ComposableSingletonsErrorScreenKt {
  internal val lambda_1: @Composable (RowScope.() -> Unit) =
    composableLambdaInstance(
      -1980329356,
      false,
      @Composable fun RowScope.() {
        // TextAlign.Center only centers lines within the Text's own width. The Text has no
        // fillMaxWidth modifier, so where it sits in the row depends on the row's arrangement.
        Text(
          text = stringResource(R.string.retry),
          textAlign = TextAlign.Center,
          style = Theme.typography.heading6,
        )
      },
    ) as @Composable (RowScope.() -> Unit)
}
