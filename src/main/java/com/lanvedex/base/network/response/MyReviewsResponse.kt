/*
 * Carries string-keyed reviews in a mutable HashMap, with totalReviews held as a nullable String
 * rather than a number.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.repository.model.Review
import java.util.HashMap

data class MyReviewsResponse(
    val reviews: HashMap<String, Review>,
    val totalReviews: String?,
    override val message: String?) : Messageable
