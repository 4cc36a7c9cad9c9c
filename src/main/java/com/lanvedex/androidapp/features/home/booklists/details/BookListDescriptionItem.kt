/*
 * Adapts BookListDescriptionBlock for use as a lazy-list item, taking the list's text, counters,
 * like state, profile image, edit and create flags and callbacks and handing every one on
 * unchanged.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Book list description item, showing the description block of the list.
 */
@Composable
internal fun LazyItemScope.BookListDescriptionItem(
    listLabel: String,
    isInEditMode: Boolean,
    listByLabel: String,
    listDescription: String,
    numberOfLikes: Int,
    numberOfBooks: Int,
    isLikedByCurrentUser: Boolean,
    profileImageUrl: String,
    isCreatingList: Boolean,
    onListLabelChanged: (String) -> Unit,
    onListDescriptionChanged: (String) -> Unit,
    onLikeClick: () -> Unit,
    onShareClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    // Arguments are positional, so their order must match the block's parameters; swapping two
    // Strings or two click callbacks would still compile but wire the wrong value.
    BookListDescriptionBlock(
        listLabel,
        isInEditMode,
        listByLabel,
        listDescription,
        numberOfLikes,
        numberOfBooks,
        isLikedByCurrentUser,
        profileImageUrl,
        isCreatingList,
        onListLabelChanged,
        onListDescriptionChanged,
        onLikeClick,
        onShareClick,
        onMoreClick,
    )
}
