/*
 * Pairs a required review count with a breakdown that may be null.
 */
package com.lanvedex.base.model

import com.lanvedex.base.network.response.ReviewBreakdown

data class ReviewsInfo(
    val totalReviews: Int,
    val reviewBreakdown: ReviewBreakdown?
)
