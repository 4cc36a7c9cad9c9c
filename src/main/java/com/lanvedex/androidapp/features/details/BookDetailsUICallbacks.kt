/*
 * Bundles the book-details screen's user-interaction handlers into one immutable value, so they
 * can be passed around together instead of as separate parameters. Each property is a plain Kotlin
 * function type, and the screen calls it with the ids, books, tags or flags involved in the event.
 * Because it is a data class, equality compares each lambda by reference: two instances built from
 * freshly created lambdas are unequal even when their code matches, while copy can swap out a
 * single handler and keep the rest.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.Tag
import com.lanvedex.base.model.UserBookList

/**
 * Groups UI-related callback functions together.
 */
data class BookDetailsUICallbacks(
    val onBookSelectedChange: (Book, Int) -> Unit,
    val onSignUp: () -> Unit,
    val onShare: (Int) -> Unit,
    val onShowReviews: (Book) -> Unit,
    val onAuthorNarratorClick: (String, Int) -> Unit,
    val onShowPurchasers: (Book) -> Unit,
    val onSimilarTitleClick: (Book, Book) -> Unit,
    val onTagClick: (Tag) -> Unit,
    val onUserClick: (String) -> Unit,
    val onWriteAReview: (Book) -> Unit,
    val onPlayBook: (Book) -> Unit,
    val onDownloadBook: (Book) -> Unit,
    val onWishlistClick: (Book) -> Unit,
    val onVipClick: (Book) -> Unit,
    val onRateBook: (Int, Int) -> Unit,
    val onRateNarrator: (Int, Int) -> Unit,
    val onShowContextMenu: (Book, ContextMenuType) -> Unit,
    val onReportReview: (Int, ActionType) -> Unit,
    val onLikeReview: (String, Boolean) -> Unit,
    val onNotifyComingSoon: (Int, String) -> Unit,
    val onBookListClick: (UserBookList) -> Unit,
    val onBookListLike: (Int, Boolean) -> Unit,
    val onSeriesClick: (Int, Book, Int) -> Unit,
    val onReviewBlockReached: (Int) -> Unit,
    val onRefreshVolatileData: () -> Unit,
    val onPreOrder: (Book) -> Unit,
    val onViewPreOrders: () -> Unit
) {
    /**
     * emptyState is one shared instance created once with the class. Each of its handlers ignores
     * its arguments and returns Unit, so invoking any of them has no effect. Callers can start
     * from it and use copy(onPlayBook = …) to supply only the handlers they need.
     */
    companion object {
        /**
         * Empty state with no-op callbacks.
         */
        val emptyState = BookDetailsUICallbacks(
            onBookSelectedChange = { _, _ -> },
            onSignUp = {},
            onShare = {},
            onShowReviews = {},
            onAuthorNarratorClick = { _, _ -> },
            onShowPurchasers = {},
            onSimilarTitleClick = { _, _ -> },
            onTagClick = {},
            onUserClick = {},
            onWriteAReview = {},
            onPlayBook = {},
            onDownloadBook = {},
            onWishlistClick = {},
            onVipClick = {},
            onRateBook = { _, _ -> },
            onRateNarrator = { _, _ -> },
            onShowContextMenu = { _, _ -> },
            onReportReview = { _, _ -> },
            onLikeReview = { _, _ -> },
            onNotifyComingSoon = { _, _ -> },
            onBookListClick = {},
            onBookListLike = { _, _ -> },
            onSeriesClick = { _, _, _ -> },
            onReviewBlockReached = {},
            onRefreshVolatileData = {},
            onPreOrder = {},
            onViewPreOrders = {}
        )
    }
}
