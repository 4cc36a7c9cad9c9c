/*
 * Holds one snapshot of a book details screen: two paged flows for books and book lists, loaded
 * lists of reviews, purchasers and similar titles, and flags for which buttons may show. It also
 * carries category and series text, a badge URL, login, loading and error state, and the customer
 * id. As a data class it has no logic; a changed state is a new instance, typically made with
 * copy.
 */
package com.lanvedex.androidapp.features.details

import androidx.paging.PagingData
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.Flow

/**
 * Equality is generated across every property, the two Flow values included. No rule ties the
 * flags together, so isLoading and hasError, or isPreOrdered and canShowPreOrders, may hold any
 * mix of values.
 */
data class BookDetailsUIState(
    val booksFlow: Flow<PagingData<Book>>,
    val startingBookId: Int,
    val selectedPosition: Int,
    val reviews: List<Review>,
    val bookPurchasers: List<FollowUserModel>,
    val similarTitles: List<Book>,
    val bookListsFlow: Flow<PagingData<BookListAdapterModel>>,
    val isWishlisted: Boolean,
    val followMode: FollowMode,
    val userReviewInfo: ReviewInfo,
    val isPreOrdered: Boolean, // Pre-order status
    val canShowPreOrders: Boolean,
    val canShowPlayButton: Boolean, // Play button visibility
    val canShowDownloadButton: Boolean, // Download button visibility
    val canShowWishlistButton: Boolean, // Wishlist button visibility
    val canShowSelectForVipButton: Boolean, // Select for VIP button visibility
    val isSelectedForVip: Boolean, // Whether book is already marked as VIP
    val categoryId: String,
    val categoryType: String,
    val categoryName: String,
    val categoryText: String,
    val seriesTitle: String,
    val seriesPosition: String,
    val badgeUrl: String,
    val isLoggedIn: Boolean,
    val showSignUpButton: Boolean,
    val isOnDealsOrRewards: Boolean,
    val isLoading: Boolean,
    val hasError: Boolean,
    val customerId: Int
)
