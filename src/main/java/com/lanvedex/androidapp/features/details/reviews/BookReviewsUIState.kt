/*
 * Immutable snapshot of a book's reviews screen: the book, a rating, the paged review stream,
 * review info, login status and the customer's id.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.paging.PagingData
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ReviewsInfo
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.Flow

data class BookReviewsUIState(
  val book: Book?,
  val rating: Int,
  val reviewsFlow: Flow<PagingData<Review>>,
  val reviewsInfo: ReviewsInfo?,
  val isLoggedIn: Boolean,
  val customerId: Int,
)
