/*
 * Copies each ReviewsInfo the view model's flow emits into its state's reviewsInfo, leaving every
 * other field as it is.
 */
package com.lanvedex.androidapp.features.details.reviews

import com.lanvedex.base.model.ReviewsInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ReviewsInfoCollector(private val model: BookReviewsViewModel) : FlowCollector<ReviewsInfo> {
    override suspend fun emit(value: ReviewsInfo) {
        model._state.update { it.copy(
            reviewsInfo = value
        ) }
    }
}
