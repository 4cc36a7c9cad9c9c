/*
 * Loads pages of book lists from BookListService for Paging, using the item offset as the page
 * key. The list type picks which service query runs, and each query gets the lower-cased sort
 * name, the offset and a page size of 20 unless a positive limit is given. Response values become
 * adapter models, flagged as favourite when their numeric id is in favoriteIds. IO, HTTP and JSON
 * failures come back as error results instead of being thrown.
 */
package com.lanvedex.base.repository.booklist

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.network.BookListService
import com.google.gson.JsonSyntaxException

import java.io.IOException

import retrofit2.HttpException

class UserBookListAdapterPagingSource(
    private val service: BookListService,
    private val favoriteIds: List<Int>,
    private val type: BookListsType,
    private val sortOrder: BookListsSort = BookListsSort.POPULARITY,
    private val limit: Int = 0,
) : PagingSource<Int, BookListAdapterModel>() {
    /**
     * There is no refresh anchor, so a refresh starts again from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, BookListAdapterModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BookListAdapterModel> {
        try {
            val loadIndex = params.key ?: 0
            val sort = sortOrder.sort.lowercase()
            val request = when (type) {
                is BookListsType.MY_LIST ->
                    service.getMyCustomBooklists(sort, loadIndex, limitPerPage.takeIf { limit <= 0 } ?: limit)
                is BookListsType.FAVOURITE ->
                    service.getMyFavouriteCustomBooklists(sort, loadIndex, limitPerPage.takeIf { limit <= 0 } ?: limit)
                is BookListsType.CUSTOMER_LIST ->
                    service.getCustomBooklistsByCustomerId(type.customerId, sort, loadIndex, limitPerPage.takeIf { limit <= 0 } ?: limit)
                is BookListsType.LISTS_WITH_BOOK ->
                    service.getCustomBooklistsABookIsIn(type.bookId, sort, loadIndex, limitPerPage.takeIf { limit <= 0 } ?: limit)
                is BookListsType.SEARCH ->
                    service.searchCustomBooklists(type.term, sort, loadIndex, limitPerPage.takeIf { limit <= 0 } ?: limit)
                is BookListsType.DISCOVER_LIST ->
                    service.discoverCustomBooklists(sort, loadIndex, limitPerPage.takeIf { limit <= 0 } ?: limit)
            }
            // A missing data or booklists field gives an empty page, which also ends further
            // paging.
            val responseListMap = request.data?.booklists ?: mapOf()
            val currentOffset = loadIndex
            // Only an unlimited source pages further
            val lastId = if (responseListMap.isEmpty() || limit != 0) null else loadIndex + limitPerPage
            // This steps back by 20 whatever the limit, so offset 40 gives 20.
            val prevId = if (currentOffset == 0) null else loadIndex - limitPerPage
            return LoadResult.Page(
                data = responseListMap.values.map { list ->
                    BookListAdapterModel(
                        list, favoriteIds.contains(list.customBooklistId?.toIntOrNull() ?: 0), list.totalLikes ?: 0
                    )
                },
                prevKey = prevId,
                nextKey = lastId
            )

        } catch (e: IOException) {
            // IOException for network failures.
            return LoadResult.Error(e)
        } catch (e: HttpException) {
            // HttpException for any non-2xx HTTP status codes.
            return LoadResult.Error(e)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON in the response also becomes an error page.
            return LoadResult.Error(e)
        }
    }

    companion object {
        /**
         * This is the default page size and the step used for both page keys.
         */
        private const val limitPerPage = 20
    }
}
