/*
 * Bundles fourteen handler functions for book-detail actions (sign-up, reviews, playback, context
 * menus, series, pre-orders and more) into one immutable value, so the screen raises events
 * without knowing how each is handled.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.UserBookList

/**
 * As a data class, equals compares every function field, so two bundles built with freshly created
 * lambdas normally differ.
 */
data class BookDetailsScreenCallbacks(
    val onSignUp: () -> Unit,
    val onShowReviews: (Book) -> Unit,
    val onShowPurchasers: (Book) -> Unit,
    val onSimilarBookClick: (Book) -> Unit,
    val onBrowseWithCategoryId: (String, Int) -> Unit,
    val onUserClick: (String) -> Unit,
    val onWriteAReview: (Book) -> Unit,
    val onPlayBook: (Book, String, Boolean) -> Unit,
    val onShowContextMenu: (Book, ContextMenuType, ContextMenuClosedInterface) -> Unit,
    val onBookListClick: (UserBookList) -> Unit,
    val onShowIAPCreditPopUp: (Book) -> Unit,
    val onSeriesClick: (Int, Book, Int) -> Unit,
    val onShowLoginDialog: () -> Unit,
    val onViewPreOrders: () -> Unit
)
