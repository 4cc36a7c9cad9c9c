/*
 * Maps an error conversation state onto the shared IntercomErrorScreen, and provides a themed
 * preview with the retry button enabled.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.components.IntercomErrorScreen
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun ConversationErrorScreen(state: ConversationUiState.Error, onRetryClick: () -> Unit) {
    IntercomErrorScreen(
        errorState =
            when {
                // A retry action is attached only when showCta is true; otherwise onRetryClick is
                // never passed on, and the screen gets no callback to invoke.
                state.showCta -> ErrorState.WithCTA(onRetryClick = onRetryClick)
                else -> ErrorState.WithoutCTA()
            },
    )
}

@IntercomPreviews
@Composable
internal fun ConversationErrorScreenPreview() {
    IntercomTheme {
        ConversationErrorScreen(state = ConversationUiState.Error(showCta = true), onRetryClick = {})
    }
}
