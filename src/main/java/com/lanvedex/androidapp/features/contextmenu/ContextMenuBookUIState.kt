/*
 * Immutable snapshot of the book context menu: one visibility flag per button, the duration text,
 * followed IDs and login state. Updates replace it through copy.
 */
package com.lanvedex.androidapp.features.contextmenu

/**
 * The defaults describe a loading menu: isLoading is true, every other flag is false and the lists
 * are empty, so nothing shows until real values arrive.
 */
data class ContextMenuBookUIState(
    val durationString: String = "",
    val canClickBookCard: Boolean = false,
    val showPlayButton: Boolean = false,
    val showDownloadButton: Boolean = false,
    val canShowSelectForVipButton: Boolean = false,
    val isSelectedForVip: Boolean = false,
    val showBookListButtons: Boolean = false,
    val showRemoveButton: Boolean = false,
    val showAddToWishlistButton: Boolean = false,
    val showRemoveFromWishlistButton: Boolean = false,
    val showBookDetailButton: Boolean = false,
    val showReviewButton: Boolean = false,
    val showFollowButton: Boolean = false,
    val isFollowContext: Boolean = false,
    val followedAuthorIds: List<String> = emptyList(),
    val followedNarratorIds: List<String> = emptyList(),
    val followedSeriesIds: List<String> = emptyList(),
    val isLoggedIn: Boolean = false,
    val isLoading: Boolean = true,
)
