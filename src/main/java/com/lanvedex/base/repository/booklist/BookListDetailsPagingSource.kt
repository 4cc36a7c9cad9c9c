/*
 * Loads one custom booklist's books page by page for the Paging library, using the offset as the
 * page key and stepping it by 20 per request. Network, HTTP and JSON parsing failures become error
 * results instead of being thrown.
 */
package com.lanvedex.base.repository.booklist

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.BookListService
import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.HttpException

class BookListDetailsPagingSource(
    private val service: BookListService,
    private val bookListId : Int
): PagingSource<Int, Book>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Book> {
        return try {
            // A null key means the first load, so it starts at offset 0.
            val currentPage = params.key ?: 0
            val response = service.getCustomBooklist(booklistId = bookListId, offset = currentPage, numberOfBooks = 20)

            // A missing data payload or books map is treated as an empty page, which ends paging.
            val booklistsMap = response.data?.books ?: hashMapOf()
            val booklistsList: List<Book> = booklistsMap.values.toList()

            // The keys are offsets, so key 40 yields prevKey 20 and nextKey 60; offset 0 has no
            // previous page.
            LoadResult.Page(
                data = booklistsList,
                prevKey = if (currentPage == 0) null else currentPage - 20,
                nextKey = if (booklistsMap.isEmpty()) null else currentPage + 20
            )
        } catch (exception: IOException) {
            LoadResult.Error(exception)
        } catch (exception: HttpException) {
            LoadResult.Error(exception)
        } catch (exception: JsonSyntaxException) {
            LoadResult.Error(exception)
        }
    }
    /**
     * Returning null makes a refresh restart from offset 0 rather than from the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, Book>): Int? {
        return null
    }
}
