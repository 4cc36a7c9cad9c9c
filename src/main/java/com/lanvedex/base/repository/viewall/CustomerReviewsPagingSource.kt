/*
 * Pages one customer's reviews through ReviewService with offset keys that step by
 * AppConstants.RESULTS_PER_PAGE, and turns any thrown exception into a load error.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.lanvedex.base.AppConstants
import com.lanvedex.base.network.ReviewService
import com.lanvedex.base.repository.model.Review

class CustomerReviewsPagingSource(
    private val customerId: String?,
    private val service: ReviewService
) : PagingSource<Int, Review>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Review> {
        return try {
            val skip = params.key ?: 0
            val response = service.getCustomerReviews(customerId, 20, skip)

            // Reviews are ordered by sorting the map on its keys. The success flag is not read
            // here, so an unsuccessful call without reviews gives an empty page, which ends
            // paging.
            val data = response.data?.reviews?.toSortedMap()?.values?.toList() ?: emptyList()
            LoadResult.Page(
                data = data,
                prevKey = if (skip == 0) null else skip-AppConstants.RESULTS_PER_PAGE,
                nextKey = if (data.isNotEmpty()) skip+AppConstants.RESULTS_PER_PAGE else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Review>): Int? = null

}
