/*
 * Shows a modal loading dialog: a spinner on a rounded surface, with an optional message and
 * optional text buttons stacked beneath it. The caller decides when the dialog goes away, because
 * dismiss requests only reach onDismiss.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

@Composable
fun DialogLoadingABC(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    message: String? = null,
    buttons: List<DialogButton>? = null
) {
    // The dialog stays on screen for as long as this composable is in composition, so onDismiss
    // must remove it from composition to close it.
    Dialog(onDismiss) {
        // The caller's modifier sizes and places the surface, and the inner padding stays fixed.
        Surface(modifier, RoundedCornerShape(5.dp)) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                // A null message adds no Text, but an empty string still adds one, along with its
                // 16dp top gap.
                message?.let {
                    Text(text = it, modifier = Modifier.padding(top = 16.dp))
                }
                // Each button reports its position in the list to its action
                buttons?.forEachIndexed { index, button ->
                    TextButton(onClick = { button.action.invoke(index) }) {
                        Text(text = button.message)
                    }
                }
            }
        }
    }
}

@Composable
@Preview(showSystemUi = true)
private fun DialogLoadingPreview() {
    AudiobooksAppTheme {

    }
}

@Composable
@Preview(showSystemUi = true)
private fun DialogLoadingButtonsPreview() {
    AudiobooksAppTheme {

    }
}
