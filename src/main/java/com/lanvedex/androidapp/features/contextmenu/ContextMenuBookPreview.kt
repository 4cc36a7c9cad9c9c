package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook

/**
 * Renders in both light and dark themes; the flags enable most menu rows at once so one preview
 * shows nearly every option.
 */
@PreviewLightDark
@Composable
fun ContextMenuBookPreview() {
    val book = ComposePreviewBook().book
    // The three list fields are empty, so no waiting-list or book-list entries appear in this
    // preview.
    val contextMenu = ContextMenuBookUIState(
        preOrderDate = "5 hours",
        availableForPreOrder = true,
        purchased = true,
        availableNotSynched = true,
        availableComingSoon = false,
        availableRentOnly = false,
        isAddedToChannels = true,
        availableInWishlist = true,
        userLoggedIn = true,
        addedToLibrary = true,
        advertisementBook = true,
        topListBook = true,
        isFeatured = true,
        isSynched = false,
        inWaitingList = emptyList(),
        myBookLists = emptyList(),
        offlineBookLists = emptyList(),
        connected = true,
        writeReviewVisible = false
    )
    // Empty lambdas make every tap a no-op here.
    ContextMenuBookUI(
        book = book,
        contextMenu = contextMenu,
        actions = {},
        closedInterface = {}
    )
}
