/*
 * Drives a dialog that adds one book to several of the user's own lists. onInitialize stores the
 * book id and builds a cached paging stream of the lists that do not yet hold it. Checkbox changes
 * edit the selected set, and onSubmitChanges writes each selected list back with the book
 * appended, then asks the UI to dismiss through the event channel.
 */
package com.lanvedex.androidapp.features.home.booklists.addtolist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter

import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.repository.booklist.BookListRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import kotlin.text.toIntOrNull

@HiltViewModel
class AddBookToUserBookListViewModel @Inject constructor(private val bookListRepository: BookListRepository) :
    ViewModel() {

    /**
     * Placeholder until onInitialize runs: book id 0 and an empty flow, so the UI shows no lists.
     */
    private val _state: MutableStateFlow<AddBookToUserBookListUIState> = MutableStateFlow(
        AddBookToUserBookListUIState(
            userBookLists = flowOf(),
            bookId = 0,
            selectedItems = emptySet(),
            isSubmitting = false,
        ),
    )
    val state: StateFlow<AddBookToUserBookListUIState> = _state.asStateFlow()

    /**
     * The default rendezvous channel makes each send suspend until the UI receives it.
     */
    val event = Channel<AddBookToUserBookListUIEvent>()

    fun onInitialize(bookId: Int) {
        // Resets to an empty stream first, so lists from a previous book are dropped before the
        // new pager is built.
        _state.update {
            AddBookToUserBookListUIState(
                bookId = bookId,
                userBookLists = flowOf(),
                selectedItems = emptySet(),
                isSubmitting = false,
            )
        }

        _state.update {
            AddBookToUserBookListUIState(
                bookId = bookId,
                userBookLists = getMyLists(bookId),
                selectedItems = emptySet(),
                isSubmitting = false,
            )
        }
    }

    // Only the user's lists that don't already contain the book
    private fun getMyLists(bookId: Int): Flow<PagingData<UserBookList>> = bookListRepository.fetchBookListsForListType(
        type = BookListsType.MY_LIST,
        sortOrder = BookListsSort.POPULARITY,
    ).map { pagingData ->
        pagingData.filter { userBookList ->
            !(userBookList.bookIds?.contains(bookId.toString()) ?: false)
        }
    }.cachedIn(viewModelScope)

    /**
     * Set addition and removal make repeated checks or unchecks of the same list harmless.
     */
    fun onItemSelectedChange(userBookList: UserBookList, isAdded: Boolean) {
        _state.update { stateNow ->
            if (isAdded) {
                stateNow.copy(selectedItems = stateNow.selectedItems + userBookList)
            } else {
                stateNow.copy(selectedItems = stateNow.selectedItems - userBookList)
            }
        }
    }

    fun onSubmitChanges() {
        viewModelScope.launch {
            _state.update { stateNow ->
                stateNow.copy(isSubmitting = true)
            }

            for (item in _state.value.selectedItems) {
                // The new id list is the stored ids that parse as integers plus this book; for ids
                // ["3","x","7"] and book 9 it sends [3, 7, 9].
                bookListRepository.updateBookListBooks(
                    id = item.customBooklistId?.toIntOrNull() ?: 0,
                    bookIds = item.bookIds?.mapNotNull {
                        it.toIntOrNull()
                    }.orEmpty() + state.value.bookId,
                )
            }

            // Sent only after the loop has finished, so the dialog closes once every update call
            // has returned.
            event.send(AddBookToUserBookListUIEvent.DismissDialog)
        }
    }

    /**
     * Closing the channel ends any UI loop still receiving events.
     */
    override fun onCleared() {
        event.close()
        super.onCleared()
    }
}
