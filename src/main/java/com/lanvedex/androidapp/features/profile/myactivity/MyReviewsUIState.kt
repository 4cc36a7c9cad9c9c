/*
 * Three states for the user's reviews screen; only Success carries data, a paged review stream.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.paging.PagingData

import com.lanvedex.base.repository.model.Review

import kotlinx.coroutines.flow.Flow

sealed class MyReviewsUIState {
    data object Loading : MyReviewsUIState()
    /**
     * The flow is collected by the UI and not stored as a list.
     */
    data class Success(val reviewsFlow: Flow<PagingData<Review>>) : MyReviewsUIState()
    data object Error : MyReviewsUIState()
}
