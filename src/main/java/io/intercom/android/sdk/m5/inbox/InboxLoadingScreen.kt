/*
 * Shows the inbox loading state by reusing the home screen's loading content with an
 * inbox-specific drawable, plus a design preview.
 */
package io.intercom.android.sdk.m5.inbox

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.home.screens.HomeLoadingContent
import io.intercom.android.sdk.ui.IntercomPreviews

@Composable
fun InboxLoadingScreen() {
    HomeLoadingContent(loadingStateResId = R.drawable.intercom_inbox_loading_state)
}

@IntercomPreviews
@Composable
fun HomeLoadingContentPreview() {
    InboxLoadingScreen()
}
