package com.lanvedex.androidapp.features.contextmenu

/**
 * Immutable snapshot of what the book context menu shows; each change is made by copying with new
 * values rather than mutating fields.
 */
data class ContextMenuBookUIState(
    val durationString: String,
    val canClickBookCard: Boolean,
    val showPlayButton: Boolean,
    val showDownloadButton: Boolean,
    val canShowSelectForVipButton: Boolean,
    val isSelectedForVip: Boolean,
    val showBookListButtons: Boolean,
    val showRemoveButton: Boolean,
    val showAddToWishlistButton: Boolean,
    val showRemoveFromWishlistButton: Boolean,
    val showBookDetailButton: Boolean,
    val showReviewButton: Boolean,
    val showFollowButton: Boolean,
    val isFollowContext: Boolean,
    val followedAuthorIds: List<String>,
    val followedNarratorIds: List<String>,
    val followedSeriesIds: List<String>,
    val isLoggedIn: Boolean,
    val isLoading: Boolean,
)
