/*
 * Backs the add-to-book-lists screen for one book, whose id comes from saved state. It pages the
 * user's own lists, sorted by popularity, and marks each one whose book ids already contain this
 * book. Toggle actions record, per list id, the book ids that list should end up with. submitData
 * then sends each recorded entry to the repository.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.lanvedex.androidapp.model.AddToBookListsAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.repository.booklist.BookListRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@HiltViewModel
class AddToBookListsViewModel @Inject constructor(savedStateHandle: SavedStateHandle, private val bookListRepository: BookListRepository) : ViewModel() {

    /**
     * Falls back to 0 when the saved state has no book id.
     */
    var bookId: Int = savedStateHandle.get<Int>(AddBookToBookListsDialogFragment.KEY_BOOK_ID) ?: 0

    // Store booklist id and associated book ids
    private val _selectedBookLists = MutableLiveData<HashMap<Int, MutableList<String>>>(HashMap())

    val selectedBookLists: LiveData<HashMap<Int, MutableList<String>>>
        get() = _selectedBookLists

    /**
     * Each read calls the repository and builds a new paging flow cached in viewModelScope.
     */
    val myLists: Flow<PagingData<AddToBookListsAdapterModel>>
        get() = bookListRepository.fetchBookListsForListType(
                type = BookListsType.MY_LIST,
                sortOrder = BookListsSort.POPULARITY
        ).map {
            it.map { userBookList ->
                AddToBookListsAdapterModel(
                        userBookList = userBookList,
                        bookAdded = userBookList.bookIds?.contains(bookId.toString())
                                ?: false
                )
            }
        }.cachedIn(viewModelScope)

    fun addBookToBookList(userBookList: UserBookList) {
        val currentMap = _selectedBookLists.value

        // Lists whose id is null or not numeric are skipped, as are lists with null bookIds.
        userBookList.customBooklistId?.toIntOrNull()?.let { bookListId ->
            userBookList.bookIds?.toMutableList()?.let {
                // The list is a copy of the current ids plus this book, so ["1","2"] with bookId
                // 42 becomes ["1","2","42"].
                it.add(bookId.toString())
                currentMap?.put(bookListId, it)
            }
        }

        // Setting the value again, even though the same map was changed in place, notifies
        // observers.
        _selectedBookLists.value = currentMap
    }

    fun removeBookFromBookList(userBookList: UserBookList) {
        val currentMap = _selectedBookLists.value

        // Dropping the entry means submitData sends nothing for this list.
        userBookList.customBooklistId?.toIntOrNull()?.let { bookListId ->
            currentMap?.remove(bookListId)
        }

        _selectedBookLists.value = currentMap
    }

    /**
     * Sends one update per recorded list, in map order. Ids that are not numeric are dropped. The
     * method returns true even when the map is empty.
     */
    suspend fun submitData() : Boolean {
        _selectedBookLists.value?.forEach{ (bookListId, bookIds) ->
            bookListRepository.updateBookListBooks(
                id = bookListId,
                bookIds = bookIds.mapNotNull { it.toIntOrNull() }
            )
        }

        return true
    }
}
