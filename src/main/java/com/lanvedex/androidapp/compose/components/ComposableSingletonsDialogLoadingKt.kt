/*
 * Stores two shared composables that show DialogLoadingABC with a dismiss handler that does
 * nothing. The first passes only onDismissRequest, so the dialog's defaults apply to everything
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
          onDismissRequest = { },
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
          onDismissRequest = { },
          buttons = listOf(
            DialogButton(
              text = "Test",
              click = { },
            ),
            DialogButton(
              text = "Test 2",
              click = { },
            ),
            DialogButton(
              text = "Test 3",
              click = { },
            ),
          ),
        )
      },
    ) as @Composable (() -> Unit)
}
