/*
 * Pages through the customer's recommendations (books and series), optionally within one genre.
 * The first page also reports the header texts and the genres to filter by.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.RecommendationsInfo
import com.lanvedex.base.network.RecommendationsService

class RecommendationBooksPagingSource(
    private val categoryFilter: Int?,
    private val service: RecommendationsService,
    private val callback: (RecommendationsInfo) -> Unit,
) : PagingSource<Int, MixedListItem>() {

    override fun getRefreshKey(state: PagingState<Int, MixedListItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MixedListItem> {
        return try {
            val offset = params.key ?: 0
            val response = service.getRecommendations(PAGE_SIZE, offset, categoryFilter)
            val data = response.data
            // A reply that is not a success, or has no data, ends the load with an error carrying
            // the reply's message, or "" when there is no data.
            if (!response.isSuccess || data == null) {
                return LoadResult.Error(Exception(data?.message.orEmpty()))
            }
            // Only the first page calls callback, so the header and genres are reported once per
            // load sequence and again after a refresh. Genres are ordered by their map keys.
            if (offset == 0) {
                callback(RecommendationsInfo(data.categoryName, data.categoryText, data.genres.toSortedMap().values.toList()))
            }
            val items = data.items
            val total = data.totalBooks ?: 0
            // Paging stops on an empty page or once the items loaded reach the total: offset 20
            // with 20 items and total 40 gives no next key, while total 41 asks for offset 40. A
            // missing totalBooks counts as 0, so only one page loads.
            LoadResult.Page(
                data = items,
                prevKey = if (offset == 0) null else offset - PAGE_SIZE,
                nextKey = if (items.isNotEmpty() && offset + items.size < total) offset + PAGE_SIZE else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
