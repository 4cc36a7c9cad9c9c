/*
 * The customer's own ratings of one book (startup/login "reviewInfo", keyed by book id) and whether
 * they have written a review of it.
 */
package com.lanvedex.base.model

data class ReviewInfo(
    var bookRating: Int? = null,
    var narratorRating: Int? = null,
    var hasReviewed: Boolean? = false
)
