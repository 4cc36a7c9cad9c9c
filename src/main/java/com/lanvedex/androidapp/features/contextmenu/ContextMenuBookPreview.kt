/*
 * Previews ContextMenuBookUI in light and dark themes for the sample book from ComposePreviewBook.
 * The state sets every show flag to true except the VIP select button. The user is logged in and
 * nothing is loading.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook

@PreviewLightDark
@Composable
fun ContextMenuBookPreview() {
    // Only the book property of the preview helper is used.
    val book = ComposePreviewBook().book
    // The three list fields are empty, so no followed author, narrator or series is ticked in this
    // preview.
    val contextMenu = ContextMenuBookUIState(
        durationString = "5 hours",
        canClickBookCard = true,
        showPlayButton = true,
        showDownloadButton = true,
        canShowSelectForVipButton = false,
        isSelectedForVip = false,
        showBookListButtons = true,
        showRemoveButton = true,
        showAddToWishlistButton = true,
        showRemoveFromWishlistButton = true,
        showBookDetailButton = true,
        showReviewButton = true,
        showFollowButton = true,
        isFollowContext = false,
        followedAuthorIds = emptyList(),
        followedNarratorIds = emptyList(),
        followedSeriesIds = emptyList(),
        isLoggedIn = true,
        isLoading = false
    )
    // onClose and onClick are empty, so taps in an interactive preview do nothing.
    ContextMenuBookUI(
        book = book,
        state = contextMenu,
        onClose = {},
        onClick = {}
    )
}
