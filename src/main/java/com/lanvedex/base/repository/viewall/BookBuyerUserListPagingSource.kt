/*
 * Loads the purchasers of one book page by page for the Paging library, using an offset key that
 * starts at 0 and moves by 20 per page. Each load asks the follows service for 20 profiles at that
 * offset, and network, HTTP or JSON parse failures come back as error results instead of being
 * thrown.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.network.FollowsService
import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.HttpException

class BookBuyerUserListPagingSource(
    private val service: FollowsService,
    private val bookId: Int,
) : PagingSource<Int, FollowUserModel>() {
    override fun getRefreshKey(state: PagingState<Int, FollowUserModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FollowUserModel> {
        return try {
            val nextKey = params.key ?: 0
            val response = service.getBookPurchasers(bookId, nextKey, 20)
            val bookBuyers = response.data?.profiles ?: emptyList()
            LoadResult.Page(
                data = bookBuyers,
                prevKey = if (nextKey == 0) null else nextKey - 20,
                nextKey = if (bookBuyers.isNotEmpty()) nextKey + 20 else null
            )
        } catch (exception: IOException) {
            return LoadResult.Error(exception)
        } catch (exception: HttpException) {
            return LoadResult.Error(exception)
        } catch (exception: JsonSyntaxException) {
            return LoadResult.Error(exception)
        }
    }
}
