/*
 * Holds three composable bodies, each created once and stored in this object so every caller reads
 * the same lambda instance. The first two are ColumnScope content blocks showing a white "Dialog
 * Message" text in bodySmall style. The third renders DialogABC with a sample title, message and
 * three options, and passes the second block as the dialog's content.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.theme.Theme

internal object ComposableSingletonsDialogABCKt {
  /**
   * Fills the column's width and adds 20dp of horizontal and 40dp of vertical padding around the
   * message, with the text centered inside that width.
   */
  internal val lambda_1: @Composable (ColumnScope.() -> Unit) =
    composableLambdaInstance(
      -1152901571,
      false,
      @Composable fun ColumnScope.() {
        Text(
          text = "Dialog Message",
          modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 40.dp)
            .fillMaxWidth(),
          textAlign = TextAlign.Center,
          style = Theme.typography.bodySmall,
          color = Color.White,
        )
      },
    ) as @Composable (ColumnScope.() -> Unit)
  /**
   * Needs the ColumnScope receiver because align(Alignment.CenterHorizontally) on DragHandle is a
   * column-only modifier. The text sets no textAlign, unlike lambda_1, so its alignment comes from
   * the style alone.
   */
  internal val lambda_2: @Composable (ColumnScope.() -> Unit) =
    composableLambdaInstance(
      1859047954,
      false,
      @Composable fun ColumnScope.() {
        Text(
          text = "Dialog Message",
          modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 20.dp)
            .fillMaxWidth(),
          style = Theme.typography.bodySmall,
          color = Color.White,
        )
        DragHandle(
          modifier = Modifier
            .padding(bottom = 10.dp)
            .align(Alignment.CenterHorizontally),
        )
      },
    ) as @Composable (ColumnScope.() -> Unit)
  /**
   * The confirm and item callbacks are empty, so clicking "Option1", "Option2" or "Cancel" has no
   * effect. lambda_2 is read from the object only when this block composes.
   */
  internal val lambda_3: @Composable (() -> Unit) =
    composableLambdaInstance(
      -196124967,
      false,
      @Composable {
        DialogABC(
          onConfirmButtonClick = { },
          title = "Dialog Title",
          message = "Dialog Message",
          items = listOf("Option1", "Option2", "Cancel"),
          onItemClick = { },
          content = ComposableSingletonsDialogABCKt.lambda_2,
        )
      },
    ) as @Composable (() -> Unit)
}
