/*
 * Shows a Material alert dialog reporting a refused permission, with action and dismiss buttons
 * whose callbacks the caller supplies, plus a themed preview.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import io.intercom.android.sdk.ui.theme.IntercomTheme

// optional title, mandatory description text & one action button
@Composable
fun PermissionDeniedDialog(
    modifier: Modifier = Modifier,
    title: String? =null,
    message: String,
    actionText: String,
    dismissText: String,
    onDismiss: () -> Unit,
    onAction: () -> Unit
) {
    // Back presses and taps outside the dialog also call onDismiss, the same callback as the
    // dismiss button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onAction) {
                Text(actionText)
            }
        },
        modifier = modifier,
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(dismissText)
            }
        },
        title = title?.let {
            {
                // A null title makes let return null, so AlertDialog gets no title slot rather
                // than an empty Text.
                Text(it, style = IntercomTheme.typography.type03)
            }
        },
        text = {
            Text(message, style = IntercomTheme.typography.type04)
        }
    )
}

@Preview (showBackground = true)
@Composable
private fun PermissionDeniedDialogPreview() {
    // IntercomTheme supplies the typography that the dialog's text styles read.
    IntercomTheme {
        // The trailing empty lambda is passed as onAction.
        PermissionDeniedDialog(
            title = "Permission Denied",
            message = "You have denied this permission. To allow access, please go to settings to enable the permission.",
            actionText = "Ok",
            dismissText = "Cancel",
            onDismiss = { }
        ) { }
    }
}
