package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.CustomBookmarkItem

/**
 * Helper data class to track bookmark dialog state internally.
 */
internal data class BookmarkDialogState(
    val isVisible: Boolean = false,
    val customBookmarkItem: CustomBookmarkItem? = null
)
