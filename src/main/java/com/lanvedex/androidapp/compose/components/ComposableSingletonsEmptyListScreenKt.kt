/*
 * Holds one shared content block with a RowScope receiver, so it fits any slot whose content
 * lambda is Row-scoped. It shows the upgrade_to_start string in heading6 style.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

internal object ComposableSingletonsEmptyListScreenKt {
  internal val lambda_1: @Composable (RowScope.() -> Unit) =
    composableLambdaInstance(
      424882682,
      false,
      @Composable fun RowScope.() {
        // stringResource resolves the text during composition from the current configuration, so
        // the label follows the device locale.
        Text(
          text = stringResource(R.string.upgrade_to_start),
          style = Theme.typography.heading6,
        )
      },
    ) as @Composable (RowScope.() -> Unit)
}
