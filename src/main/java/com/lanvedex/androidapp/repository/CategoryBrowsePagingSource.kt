/*
 * Pages through a category's books from booklist/category/{id}. Keys are item offsets; books the
 * caller already holds are shown as the first page and paging continues after them.
 */
package com.lanvedex.androidapp.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.BookListService

class CategoryBrowsePagingSource(
    private val service: BookListService,
    private val categoryId: Int,
    private val sort: String? = null,
    private val bookGroupId: Int? = null,
    private val offset: Int = 0,
    private val initialData: List<Book> = listOf()
) : PagingSource<Int, Book>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Book> {
        val key = params.key
        if (key == null && initialData.isNotEmpty()) {
            return LoadResult.Page(initialData, null, offset + initialData.size)
        }
        return try {
            val start = key ?: offset
            val limit = params.loadSize
            val response = service.getCategoryBookList(categoryId, start, limit, sort = sort, bookGroupId = bookGroupId)
            val data = response.data
            if (response.isSuccess && data != null) {
                // Books are keyed by their position in the category, so they are put in that order.
                val books = data.books.orEmpty().entries
                    .sortedBy { it.key.toIntOrNull() ?: Int.MAX_VALUE }
                    .map { it.value }
                // A missing or non-numeric total counts as 0, which ends paging after this page.
                val total = data.totalBooks?.toIntOrNull() ?: 0
                val prevKey = if (start <= offset) null else maxOf(offset, start - limit)
                val nextKey = if (books.isNotEmpty() && start + books.size < total) start + books.size else null
                LoadResult.Page(books, prevKey, nextKey)
            } else {
                LoadResult.Error(Exception(data?.message ?: ""))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh reload from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, Book>): Int? = null
}
