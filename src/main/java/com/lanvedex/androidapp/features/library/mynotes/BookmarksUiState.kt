/*
 * Immutable state the bookmarks screen renders: the load phase, the bookmarks, a header URL and
 * the book title.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.CustomBookmarkItem

data class BookmarksUiState(
    val loadState: BookmarksLoadState,
    val bookmarks: List<CustomBookmarkItem>,
    val headerUrl: String,
    val bookTitle: String,
)
