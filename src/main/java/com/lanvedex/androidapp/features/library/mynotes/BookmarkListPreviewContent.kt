/*
 * Feeds a caller-supplied bookmark list into the bookmarks screen, fixing every other argument so
 * previews differ only by their bookmark data.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.model.CustomBookmarkItem

@Composable
internal fun BookmarkListPreviewContent(bookmarks: List<CustomBookmarkItem>) {
    // All callbacks are empty, so taps in the preview do nothing.
    BookmarksScreenContent(
        bookTitle = "Test Book",
        bookCoverUrl = "",
        bookmarks = bookmarks,
        false,
        false,
        onResumeClick = {},
        onEditClick = { _, _ -> },
        onDeleteClick = {},
        onRetry = {},
    )
}
