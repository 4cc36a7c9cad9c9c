/*
 * Shows the inbox loading state by passing the shared LoadingScreen the inbox loading drawable,
 * plus a preview that renders it.
 */
package io.intercom.android.sdk.m5.inbox.ui

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.LoadingScreen
import io.intercom.android.sdk.ui.IntercomPreviews

@Composable
internal fun InboxLoadingScreen() {
    LoadingScreen(
        loadingAnimationDrawable = R.drawable.intercom_inbox_loading_state
    )
}

@IntercomPreviews
@Composable
internal fun HomeLoadingContentPreview() {
    // Renders the screen unchanged, since it takes no parameters.
    InboxLoadingScreen()
}
