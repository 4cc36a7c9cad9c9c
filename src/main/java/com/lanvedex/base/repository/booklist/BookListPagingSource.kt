/*
 * Pages through user booklists for the Paging library, picking one of six service queries by the
 * list type and passing the lowercased sort name to each. The key is an offset advanced by 20 per
 * page. A positive limit requests exactly that many lists and stops after the first page. Network,
 * HTTP and JSON parsing failures become error results instead of being thrown.
 */
package com.lanvedex.base.repository.booklist

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.network.BookListService
import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.HttpException

/**
 * With the default limit of 0, paging is open-ended at 20 lists per request; any nonzero limit
 * ends paging after one load.
 */
class BookListPagingSource(
    private val service: BookListService,
    private val type: BookListsType,
    private val sortOrder : BookListsSort = BookListsSort.POPULARITY,
    private val limit: Int = 0
): PagingSource<Int, UserBookList>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserBookList> {
        return try {
            // A null key marks the initial load at offset 0.
            val currentPage = params.key ?: 0
            // Only the SEARCH, CUSTOMER_LIST and LISTS_WITH_BOOK branches read extra data from the
            // type: a search term, a customer id or a book id. Every branch uses the same offset
            // and page size.
            val response = when (type) {
                is BookListsType.MY_LIST -> {
                    service.getMyCustomBooklists(
                        sortOrder.sort.lowercase(),
                        offset = currentPage,
                        numberOfLists = if (limit > 0) limit else 20
                    )
                }
                is BookListsType.FAVOURITE -> {
                    service.getMyFavouriteCustomBooklists(
                        sortOrder.sort.lowercase(),
                        offset = currentPage,
                        numberOfLists = if (limit > 0) limit else 20
                    )
                }
                is BookListsType.SEARCH -> {
                    service.searchCustomBooklists(
                        type.term, sortOrder.sort.lowercase(),
                        offset = currentPage,
                        numberOfLists = if (limit > 0) limit else 20
                    )}
                is BookListsType.DISCOVER_LIST -> {
                    service.discoverCustomBooklists(
                        sortOrder.sort.lowercase(),
                        offset = currentPage,
                        numberOfLists = if (limit > 0) limit else 20
                    )
                }
                is BookListsType.CUSTOMER_LIST -> {
                    service.getCustomBooklistsByCustomerId(type.customerId,
                        sortOrder.sort.lowercase(),
                        offset = currentPage,
                        numberOfLists = if (limit > 0) limit else 20
                    )
                }
                is BookListsType.LISTS_WITH_BOOK -> {
                    service.getCustomBooklistsABookIsIn(type.bookId,
                        sortOrder.sort.lowercase(),
                        offset = currentPage,
                        numberOfLists = if (limit > 0) limit else 20
                    )
                }
            }

            // A missing data payload or booklists map becomes an empty page, which also stops
            // further loads.
            val booklistsMap = response.data?.booklists ?: hashMapOf()
            val booklistsList: List<UserBookList> = booklistsMap.values.toList()

            // For example, with limit 0 and key 20, a non-empty response gives prevKey 0 and
            // nextKey 40, while limit 5 at key 0 gives nextKey null.
            LoadResult.Page(
                data = booklistsList,
                prevKey = if (currentPage == 0) null else currentPage - 20,
                // A fixed limit loads a single page only
                nextKey = if (booklistsMap.isEmpty() || limit != 0) null else currentPage + 20
            )
        } catch (exception: IOException) {
            // Only these three exception types are turned into error results; any other exception
            // propagates out of load.
            LoadResult.Error(exception)
        } catch (exception: HttpException) {
            LoadResult.Error(exception)
        } catch (exception: JsonSyntaxException) {
            LoadResult.Error(exception)
        }
    }
    /**
     * A null refresh key makes every refresh reload from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, UserBookList>): Int? {
        return null
    }
}
