/*
 * Shows a full-screen loading state, a circular progress indicator centred over the theme's
 * background colour, plus a preview that wraps it in IntercomTheme.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun ConversationLoadingScreen() {
    // fillMaxSize comes before background so the colour is painted across the whole available area
    // rather than only around the indicator.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(IntercomTheme.colors.background),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@IntercomPreviews
@Composable
private fun ConversationLoadingScreenPreview() {
    IntercomTheme {
        ConversationLoadingScreen()
    }
}
