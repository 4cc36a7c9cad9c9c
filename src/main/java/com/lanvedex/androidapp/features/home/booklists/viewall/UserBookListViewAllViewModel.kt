/*
 * Drives the view-all book list screen by reading the list type and sort from saved navigation
 * arguments, building a paged repository stream from them and publishing it through a state flow.
 * Changing the sort or running a search replaces the stream with a new one built from the current
 * type and sort. Like and unlike requests first check login, then report the outcome as one-shot
 * events over a channel that is closed when the view model is cleared.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.repository.booklist.BookListRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class UserBookListViewAllViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val bookListRepository: BookListRepository,
    private val isLoggedInUseCase: IsLoggedInUseCase
) : ViewModel() {

    /**
     * Falls back to MY_LIST when the argument is absent; this var is later overwritten by onSearch
     * and read by onSortSelected.
     */
    private var type: BookListsType = savedStateHandle.get<BookListsType>(UserBookListViewAllFragment.VIEW_TYPE) ?: BookListsType.MY_LIST
    private var sortOrder: BookListsSort = savedStateHandle.get<BookListsSort>(UserBookListViewAllFragment.LIST_SORT) ?: BookListsSort.POPULARITY

    /**
     * Starts with an empty flow that init replaces with the real paged stream; canSearch is
     * derived once here from the starting type.
     */
    private val _state = MutableStateFlow(
        UserBookListViewAllUIState(
            listsFlow = flowOf(),
            type = type,
            sort = sortOrder,
            canSearch = type is BookListsType.SEARCH
        )
    )
    val state: StateFlow<UserBookListViewAllUIState> = _state.asStateFlow()
    val event = Channel<UserBookListViewAllUIEvent>()

    init {
        // cachedIn keeps loaded pages in viewModelScope, so a UI that collects again reuses them
        // instead of reloading from the repository.
        _state.update { currentState ->
            currentState.copy(
                listsFlow = bookListRepository.getUserBookListAdapterFlow(type, sortOrder).cachedIn(viewModelScope)
            )
        }
    }

    fun onSortSelected(newSort: BookListsSort) {
        // The new sort is stored only in state, not in sortOrder; onSearch reads it back from
        // currentState.sort.
        _state.update { currentState ->
            currentState.copy(
                sort = newSort,
                listsFlow = bookListRepository.getUserBookListAdapterFlow(type, newSort).cachedIn(viewModelScope)
            )
        }
    }

    /**
     * The type field is set to the search type, so a later sort change keeps querying the
     * search.
     */
    fun onSearch(query: String) {
        val newType = BookListsType.SEARCH(query)
        type = newType
        _state.update { currentState ->
            currentState.copy(
                type = newType,
                listsFlow = bookListRepository.getUserBookListAdapterFlow(newType, currentState.sort)
                    .cachedIn(viewModelScope)
            )
        }
    }

    fun onLikeAction(bookListId: Int, isLiking: Boolean) {
        viewModelScope.launch {
            val isLoggedIn = isLoggedInUseCase()
            if (!isLoggedIn) {
                event.send(UserBookListViewAllUIEvent.LoginRequired)
            } else {
                // isLiking true calls likeBookList and false calls unlikeBookList; a false result
                // from either is reported as LikeError.
                val result = if (!isLiking) bookListRepository.unlikeBookList(bookListId) else bookListRepository.likeBookList(bookListId)
                if (result) {
                    event.send(UserBookListViewAllUIEvent.LikeSuccess)
                } else {
                    event.send(UserBookListViewAllUIEvent.LikeError)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel ends any collectors of event once the view model is gone.
        event.close()
    }
}
