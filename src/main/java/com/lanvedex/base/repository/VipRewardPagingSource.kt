/*
 * Pages VIP reward books by item offset, with keys stepping by PAGE_SIZE. The first load can start
 * from a given offset or show initialData at once. Later pages come from PromotionsService, whose
 * first promotion's books are taken in key order.
 */
package com.lanvedex.base.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.PromotionsService

private const val PAGE_SIZE = 20

class VipRewardPagingSource(
    private val service: PromotionsService,
    private val sort: String? = null,
    private val categoryId: String? = null,
    startOffset: Int? = null,
    private val initialData: List<Book>
) : PagingSource<Int, Book>() {

    /**
     * The start offset is rounded down to a page boundary, e.g. 45 becomes 40.
     */
    private var offsetBooks: Int = (startOffset ?: 0) / PAGE_SIZE * PAGE_SIZE

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Book> {
        return try {
            val currentOffset = params.key ?: 0
            val itemOffset = currentOffset + offsetBooks
            // The start offset is applied to one load only, so later keys are not shifted again.
            offsetBooks = 0

            // initialData stands in only for the page at offset 0.
            val booksPage = if (initialData.isNotEmpty() && itemOffset == 0) {
                // Instantly load first page if data provided
                initialData
            } else {
                // Proceed to fetch from the network as usual
                service.getVIPReward(
                    sort, categoryId, itemOffset, PAGE_SIZE
                ).data?.promotions?.first()?.promoBooks?.toSortedMap()?.values?.filterNotNull()?.toList().orEmpty()
            }

            // For example, itemOffset 40 gives prevKey 20 and nextKey 60.
            val prevKey = if (itemOffset == 0) null else itemOffset - PAGE_SIZE
            // An empty page ends appending.
            val nextKey = if (booksPage.isNotEmpty()) itemOffset + PAGE_SIZE else null

            LoadResult.Page(
                data = booksPage,
                prevKey = prevKey,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Book>): Int? = null
}
