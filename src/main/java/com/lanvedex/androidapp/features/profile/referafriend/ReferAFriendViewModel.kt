/*
 * Drives a refer-a-friend screen: on creation it loads up to three suggested books, then exposes
 * screen state through a StateFlow and one-off events through a Channel. Most UI callbacks rebuild
 * Success from the cached suggestedBooks and the current selectedBook, so those two fields carry
 * data across state changes. Inviting sends the email with the selected book's id and switches to
 * ReferSuccess. Opening search swaps the state to Searching, which carries a paged flow driven by
 * the query.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.referafriend.ReferAFriendRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

@HiltViewModel
class ReferAFriendViewModel @Inject constructor(
    private val repository: ReferAFriendRepository,
    private val bookRepository: BookRepository,
    private val eventTracker: EventTracker
) : ViewModel() {



    companion object {
        /**
         * Category id passed to the book repository to fetch the suggestion list.
         */
        private const val ID_CATEGORY_BOOK_SUGGESTION = 900005
    }

    /**
     * Kept outside the state so every rebuilt Success carries the same selection until it is
     * replaced or cleared.
     */
    private var selectedBook: Book? = null

    private val _state = MutableStateFlow<ReferAFriendUIState>(ReferAFriendUIState.Loading)
    val state = _state.asStateFlow()
    /**
     * Created with the default rendezvous capacity, so each send suspends until a collector
     * receives it, and each event goes to one receiver.
     */
    val event = Channel<ReferAFriendUIEvent>()

    private var suggestedBooks: List<Book> = listOf()

    init {
        fetchBooks()
    }

    private fun fetchBooks() {
        // Set before launching, so collectors see Loading before any result arrives.
        _state.value = ReferAFriendUIState.Loading
        viewModelScope.launch {
            bookRepository.getCategoryBookList(ID_CATEGORY_BOOK_SUGGESTION, 0, 3)
                .onSuccess {
                    // A null books map yields an empty list, and take(3) caps the list at three
                    // however many are returned.
                    suggestedBooks = it.books?.values?.toList()?.take(3) ?: listOf()
                    _state.value =
                        ReferAFriendUIState.Success(
                            suggestedBooks,
                            selectedBook
                        )
                }
                .onFailure {
                    // A failed fetch still shows Success with no suggestions instead of an error
                    // state.
                    _state.value = ReferAFriendUIState.Success(
                        listOf(),
                        selectedBook
                    )
                }
        }
    }

    fun onFriendInvite(email: String) {
        viewModelScope.launch {
            // Sent before the request so the UI can show progress while inviteAFriend runs.
            event.send(ReferAFriendUIEvent.InvitingFriend)
            repository.inviteAFriend(email, selectedBook?.id).onSuccess {
                eventTracker.logCrashlytics(CrashlyticsLog.ReferredAFriend)
                event.send(ReferAFriendUIEvent.InviteSuccess)
                _state.value = ReferAFriendUIState.ReferSuccess(email)
            }.onFailure {
                // Failure leaves the state unchanged and only emits an Error event; a null message
                // becomes an empty string.
                event.send(ReferAFriendUIEvent.Error(it.message ?: ""))

            }
        }
    }

    /**
     * Starts blank, so the search flow first emits the empty, fully loaded page.
     */
    private val searchQuery = MutableStateFlow("")

    // Blank queries yield an empty, fully loaded page; others wait a second before searching.
    // cachedIn keeps loaded pages in viewModelScope so the Searching state survives
    // recomposition and configuration changes without refetching.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val searchedBooksFlow = searchQuery.flatMapLatest {
        if (it.isBlank()) {
            flowOf(PagingData.empty(LoadStates(
                refresh = LoadState.NotLoading(endOfPaginationReached = true),
                prepend = LoadState.NotLoading(endOfPaginationReached = true),
                append = LoadState.NotLoading(endOfPaginationReached = true)
            )))
        } else {
            // flatMapLatest cancels this delay when a newer query arrives, so only a query left
            // unchanged for a second reaches searchBook.
            delay(1.seconds)
            bookRepository.searchBook(it, null)
        }
    }.cachedIn(viewModelScope)

    fun onQueryChange(query: String) {
        searchQuery.value = query
    }

    /**
     * Clearing selectedBook means the next invite sends a null book id unless a book is chosen
     * again.
     */
    fun onRefererSuccessShown() {
        selectedBook = null
        _state.value = ReferAFriendUIState.Success(
            suggestedBooks,
            selectedBook
        )
    }

    fun onErrorRetry() {
        _state.value = ReferAFriendUIState.Success(
            suggestedBooks,
            selectedBook
        )
    }

    fun onBookSelected(book: Book?) {
        selectedBook = book
        _state.value = ReferAFriendUIState.Success(
            suggestedBooks,
            selectedBook
        )
    }

    fun onDismissSearch() {
        _state.value = ReferAFriendUIState.Success(
            suggestedBooks,
            selectedBook
        )
    }

    fun onShowSearch() {
        // Always passes the same cached flow, so reopening search shows the pages already loaded
        // for the current query.
        _state.value = ReferAFriendUIState.Searching(
            searchedBooksFlow
        )
    }

    override fun onCleared() {
        // Closes the event channel when the ViewModel is cleared, so collectors iterating over it
        // finish.
        event.close()
        super.onCleared()
    }
}
