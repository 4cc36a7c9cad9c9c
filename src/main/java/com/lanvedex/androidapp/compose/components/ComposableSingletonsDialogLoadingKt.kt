/*
 * Stores two shared composables that show DialogLoadingABC with a dismiss handler that does
 * nothing. The first passes only onDismiss, so the dialog's defaults apply to everything
 * else. The second adds three labeled buttons whose clicks do nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsDialogLoadingKt {
  internal val lambda_1: @Composable (() -> Unit) =
    composableLambdaInstance(
      433184633,
      false,
      @Composable {
        DialogLoadingABC(
          onDismiss = { },
        )
      },
    ) as @Composable (() -> Unit)
  internal val lambda_2: @Composable (() -> Unit) =
    composableLambdaInstance(
      1654838458,
      false,
      @Composable {
        // The list keeps its given order, so "Test" is passed first and "Test 3" last.
        DialogLoadingABC(
          onDismiss = { },
          buttons = listOf(
            DialogButton(
              message = "Test",
              action = { },
            ),
            DialogButton(
              message = "Test 2",
              action = { },
            ),
            DialogButton(
              message = "Test 3",
              action = { },
            ),
          ),
        )
      },
    ) as @Composable (() -> Unit)
}
