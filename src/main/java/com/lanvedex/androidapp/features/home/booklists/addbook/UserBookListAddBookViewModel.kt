/*
 * Lets the user search books and toggle which ones belong to a book list, then save that
 * selection. The list id and a comma-separated string of starting book ids come from saved state.
 * Each query change restarts a paged search through the book repository. Each toggle updates a
 * mutable id list and derives whether it differs from the starting set. Submitting calls the list
 * repository only when something changed, then reports back through a channel of UI events.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.base.model.Book
import com.lanvedex.base.repository.booklist.BookListRepository
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class UserBookListAddBookViewModel @Inject constructor(
    stateHandle: SavedStateHandle,
    private val bookListRepository: BookListRepository,
    internal val bookRepository: BookRepository,
) : ViewModel() {
    /**
     * Falls back to 0 when the key is absent.
     */
    private val bookListId: Int = stateHandle.get<Int>(UserBookListAddBookFragment.KEY_BOOK_LIST_ID) ?: 0
    /**
     * Entries that are not integers are dropped, so "3,x,7" gives [3, 7]; a missing key or an
     * empty string gives an empty list.
     */
    private val initialBookIds = stateHandle.get<String>(UserBookListAddBookFragment.KEY_BOOK_IDS)
        ?.split(",")
        ?.filter { it.toIntOrNull() != null }
        ?.map { it.toInt() }
        ?: listOf()
    /**
     * Working copy that toggles modify; initialBookIds stays untouched as the baseline for
     * hasListChanged.
     */
    private val selectedBookIds = initialBookIds.toMutableList()

    /**
     * Starts empty, so bookFlow first searches with "".
     */
    private val searchQuery = MutableStateFlow("")

    // Restarts the book search whenever the query changes
    @OptIn(ExperimentalCoroutinesApi::class)
    private val bookFlow: Flow<PagingData<Book>> = searchQuery
        .flatMapLatest { query ->
            bookRepository.searchBook(query)
        }

    private val _state = MutableStateFlow(
        UserBookListAddBookUIState(
            booksFlow = bookFlow,
            selectedBookIds = selectedBookIds.toList(),
            isLoading = false,
            hasListChanged = false,
        )
    )
    val state: StateFlow<UserBookListAddBookUIState> = _state.asStateFlow()

    /**
     * Created with the default capacity, so send suspends until the UI receives the event.
     */
    val event = Channel<UserBookListAddBookUIEvent>()

    override fun onCleared() {
        event.close()
        super.onCleared()
    }

    /**
     * StateFlow ignores a value equal to the current one, so repeating the same query does not
     * restart the search.
     */
    fun searchBooks(query: String) {
        viewModelScope.launch { searchQuery.emit(query) }
    }

    fun updateBookSelection(book: Book) {
        viewModelScope.launch {
            if (selectedBookIds.contains(book.id)) {
                selectedBookIds.remove(book.id)
            } else {
                selectedBookIds.add(book.id)
            }

            // The state receives a snapshot of selectedBookIds so each toggle yields a distinct
            // state; hasListChanged compares as sets, so order and re-adding a removed id
            // do not count as a change.
            _state.update { it.copy(selectedBookIds = selectedBookIds.toList(), hasListChanged = selectedBookIds.toSet() != initialBookIds.toSet()) }
        }
    }

    fun submitBooks() {
        viewModelScope.launch {
            // With no change, the repository is skipped and the screen just navigates back.
            if (!state.value.hasListChanged) {
                event.send(UserBookListAddBookUIEvent.Back)
                return@launch
            }

            _state.update { it.copy(isLoading = true) }
            // Passes the whole current selection, not only the added or removed ids.
            bookListRepository.updateBookListBooks(bookListId, selectedBookIds)
                .onSuccess {
                    _state.update { it.copy(isLoading = false) }
                    event.send(UserBookListAddBookUIEvent.Back)
                }
                .onFailure { throwable ->
                    _state.update {
                        it.copy(isLoading = false)
                    }
                    // Sends an empty message when the throwable carries none.
                    event.send(UserBookListAddBookUIEvent.Error(throwable.message ?: ""))
                }
        }
    }
}
