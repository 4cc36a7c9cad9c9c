/*
 * Keeps the list type and sort order for a view-all screen, seeded from Bundle args, and turns
 * them into a paged flow of book lists that each carry a liked flag and like count. The setters
 * return true only when a value really changes, which tells the caller that a new loadList flow is
 * needed. Likes and unlikes are passed straight to the repository.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import androidx.paging.map
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.network.bookListService
import com.lanvedex.base.repository.booklist.BookListRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BookListViewAllViewModel(
    var args: Bundle? = null,
    internal val bookListRepository: BookListRepository = BookListRepository(bookListService()),
) : ViewModel() {

    /**
     * Missing args or keys fall back to MY_LIST and POPULARITY.
     */
    private var type: BookListsType = args?.getParcelable("VIEW_TYPE") ?: BookListsType.MY_LIST
    private var sortOrder: BookListsSort = args?.getParcelable("LIST_SORT")
        ?: BookListsSort.POPULARITY

    fun setSortOrder(order: BookListsSort): Boolean {
        return if (sortOrder != order) {
            sortOrder = order
            true
        } else false
    }

    fun setSearchTerm(term: String): Boolean {
        // A term is accepted only when the type is already SEARCH: SEARCH("cat") with "dog"
        // becomes SEARCH("dog") and returns true, while any non-search type returns false.
        return if (type is BookListsType.SEARCH && (type as BookListsType.SEARCH).term != term) {
            type = BookListsType.SEARCH(term)
            true
        } else false
    }

    /**
     * Reads type and sortOrder at call time, so later setter changes affect only flows built
     * afterwards.
     */
    fun loadList(): Flow<PagingData<BookListAdapterModel>> {
        return bookListRepository.fetchBookListsForListType(
            listType = type,
            order = sortOrder
        ).map { pagingData ->
            pagingData.map {
                BookListAdapterModel(
                    it,
                    bookListRepository.isBookListLiked(it.customBooklistId?.toIntOrNull() ?: 0),
                    it.totalLikes ?: 0
                )
            }
        }
    }

    suspend fun likeBookList(bookListId: Int): Boolean =
        bookListRepository.likeBookList(bookListId)

    suspend fun unlikeBookList(bookListId: Int): Boolean =
        bookListRepository.unlikeBookList(bookListId)
}
