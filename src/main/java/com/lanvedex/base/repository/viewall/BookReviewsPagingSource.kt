/*
 * Loads one book's reviews page by page for the Paging library, optionally filtered by rating,
 * with an offset key starting at 0. Unfiltered loads also publish the total count and rating
 * breakdown through the shared flow passed in, so observers outside paging can show them. Reviews
 * that the preferences mark as blocked are removed before each page is returned.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.AppConstants
import com.lanvedex.base.model.ReviewsInfo
import com.lanvedex.base.network.ReviewService
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.MutableSharedFlow

class BookReviewsPagingSource(
    private val bookId: Int,
    private val rating: Int?,
    private val reviewsInfoFlow: MutableSharedFlow<ReviewsInfo>,
    private val service: ReviewService,
    private val preferences: PreferencesManager,
) : PagingSource<Int, Review>() {
    override fun getRefreshKey(state: PagingState<Int, Review>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Review> {
        return try {
            val nextKey = params.key ?: 0
            val response = service.getBookReviews(bookId, 20, rating, nextKey)
            if (rating == null) {
                // Reviews info is only emitted for the unfiltered list
                val totalReviews = response.data?.totalReviews?.toIntOrNull() ?: 0
                reviewsInfoFlow.emit(
                    ReviewsInfo(
                        totalReviews = totalReviews,
                        reviewBreakdown = response.data?.reviewBreakdown,
                    )
                )
            }
            // Reviews arrive keyed in a map, and sorting by key fixes their order before blocked
            // ones are dropped.
            val reviews = response.data?.reviews
                ?.toSortedMap()
                ?.values
                ?.toList()
                ?.filter {
                    !preferences.isReviewBlocked(it.reviewId)
                } ?: emptyList()
            LoadResult.Page(
                data = reviews,
                prevKey = if (nextKey == 0) null else nextKey - AppConstants.RESULTS_PER_PAGE,
                nextKey = if (reviews.isNotEmpty()) nextKey + AppConstants.RESULTS_PER_PAGE else null
            )
        } catch (exception: Exception) {
            return LoadResult.Error(exception)
        }
    }
}
