/*
 * Reply of book/reviews/{bookId}: one page of a book's reviews keyed by position, the total and the
 * count of each star rating.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.repository.model.Review

data class BookReviewResponse(
    val reviews: Map<String, Review>?,
    val totalReviews: String?,
    val reviewBreakdown: ReviewBreakdown?,
    override val message: String?
) : Messageable
