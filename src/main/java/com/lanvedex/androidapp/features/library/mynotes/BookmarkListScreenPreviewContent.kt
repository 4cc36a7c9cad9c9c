/*
 * Renders the bookmarks screen in a night-mode reading preview, once for each bookmark list that
 * CustomBookmarkItemPreviewParameterProvider supplies.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.lanvedex.androidapp.model.CustomBookmarkItem

@Composable
@ReadingModePreviewNightMode
private fun BookmarkListScreenPreview(
    @PreviewParameter(CustomBookmarkItemPreviewParameterProvider::class)
    bookmarks: List<CustomBookmarkItem>,
) {
    AppTheme {
        // Pull refresh is off and every callback does nothing, so the preview shows static content
        // only.
        BookmarksScreenContent(
            bookTitle = "Test Book",
            bookCoverUrl = "",
            bookmarks = bookmarks,
            isRefreshing = false,
            isPullRefreshEnabled = false,
            onResumeClick = {},
            onEditClick = { _, _ -> },
            onDeleteClick = {},
            refreshData = { },
        )
    }
}
