/*
 * Represents the my-activity screen as loading, error, or success; success carries followed
 * series, authors and narrators, the user's reviews, a review total and pre-order data.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowedContentModel
import com.lanvedex.base.repository.model.Review

sealed class MyActivityUIState {
    data object Loading : MyActivityUIState()
    data object Error : MyActivityUIState()
    /**
     * Only canShowPreOrders and errorState lack defaults, so every construction must supply them;
     * the lists start empty and totalReviews at 0.
     */
    data class Success(
        val customerId: String = "",
        val followingSeries: List<FollowedContentModel> = listOf(),
        val followingAuthors: List<FollowedContentModel> = listOf(),
        val followingNarrators: List<FollowedContentModel> = listOf(),
        val myReviews: List<Review> = listOf(),
        val totalReviews: Int = 0,
        val canShowPreOrders: Boolean,
        val preOrderState: PreOrderUIState = PreOrderUIState(listOf(), true),
        val errorState: MyActivityErrorState
    ) : MyActivityUIState()
}
