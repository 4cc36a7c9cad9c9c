/*
 * Holds one shared composable lambda that renders a Material snackbar for the given SnackbarData,
 * shaped with the theme's medium corner shape.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import io.intercom.android.sdk.utilities.getAccessibleColorOnDarkBackground

internal object ComposableSingletonsConversationScreenKt {
    internal val `lambda-1`: @Composable (SnackbarData) -> Unit = { it: SnackbarData ->
        Snackbar(
            snackbarData = it,
            shape = MaterialTheme.shapes.medium,
            actionColor = getAccessibleColorOnDarkBackground(
                MaterialTheme.colors.primary,
            ),
        )
    }
}
