/*
 * Loads book search results one page at a time for Paging, using the result offset as the page
 * key. Each load asks SearchService for a fixed slice of 20. A successful response becomes a page
 * whose keys step by that size. An unsuccessful one passes a SearchSuggestion to the callback and
 * ends paging with an empty page.
 */
package com.lanvedex.androidapp.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.androidapp.model.SearchSuggestion
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.SearchService
import com.lanvedex.base.network.response.BookSearchResponse

class BookSearchPagingSource(
    private val service: SearchService,
    private val query: String,
    private val bookGroupIds: String? = null,
    private val onSuggestionCorrection: (SearchSuggestion) -> Unit
) : PagingSource<Int, Book>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Book> {
        return try {
            val offset = params.key ?: 0
            val limit = 20
            val response = service.search(query, offset, limit, bookGroupIds)

            if (response.isSuccess) {
                val data: BookSearchResponse? = response.data
                val books = data?.books?.values?.toList().orEmpty()
                val total = data?.totalBooks?.toIntOrNull()?: 0

                // With total 45, offset 0 gives next 20, offset 20 gives prev 0 and next 40, and
                // offset 40 with 5 books gives no next key because 5 + 40 is not below 45.
                val prevKey = if (offset == 0) null else offset - limit
                val nextKey =
                    if (books.isNotEmpty() && books.size + offset < total) offset + limit else null

                LoadResult.Page(books, prevKey, nextKey)
            } else {
                val data: BookSearchResponse? = response.data
                val suggestion = SearchSuggestion(
                    data?.searchTip,
                    data?.recommendation,
                    data?.recommendationType
                )
                onSuggestionCorrection(suggestion)

                LoadResult.Page(emptyList(), null, null)
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * A null refresh key makes a refresh start again at offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Book>): Int? = null
}
