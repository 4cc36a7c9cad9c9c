/*
 * Supplies the home screen's book-lists tab with three paged list flows (the user's own lists,
 * favourites and discover lists) plus a login flag, all held in one state flow. That state is
 * filled once, in a coroutine started on creation. User actions (liking a list, asking to create
 * one) also run in viewModelScope. They report back through a channel of one-off events rather
 * than by changing the state. The channel is closed when the view model is cleared.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.repository.booklist.BookListRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BookListsViewModel @Inject constructor(
    private val bookListRepository: BookListRepository,
    val isLoggedInUseCase: IsLoggedInUseCase,
    val accountHelper: AccountHelper

) : ViewModel() {
    /**
     * Starts with empty flows and logged-out, so collectors get a value before the init coroutine
     * replaces it.
     */
    private val _state: MutableStateFlow<UserBookListsUIState> =
        MutableStateFlow(
            UserBookListsUIState(
                myListsFlow = flowOf(),
                myFavoriteListsFlow = flowOf(),
                discoverListsFlow = flowOf(),
                isLoggedIn = false
            )
        )
    val state: StateFlow<UserBookListsUIState> = _state.asStateFlow()

    /**
     * Built with the default capacity, a rendezvous channel, so each send suspends until the UI
     * receives it.
     */
    val event: Channel<UserBookListsUIEvent> = Channel()

    /**
     * The list flows are getters, not stored fields, so they can be used here though declared
     * below. Each read calls the repository and makes a new cached flow, which is why they are
     * read only once.
     */
    init {
        viewModelScope.launch {
            _state.update { state ->
                state.copy(
                    myListsFlow = myLists,
                    myFavoriteListsFlow = favoriteLists,
                    discoverListsFlow = discoverList,
                    isLoggedIn = isLoggedInUseCase()
                )
            }
        }
    }

    /**
     * isLiked picks like or unlike, and the repository's Boolean result decides success. On
     * failure, Error is sent for any type.
     */
    fun onLikeBookList(id: Int, isLiked: Boolean, type: UserBookListType) {
        viewModelScope.launch {
            if (
                if (isLiked) bookListRepository.likeBookList(id)
                else bookListRepository.unlikeBookList(id)
            ) {
                when (type) {
                    // Own lists send no refresh event after a like.
                    UserBookListType.MY_LIST -> {}
                    UserBookListType.FAVOURITES -> {
                        event.send(UserBookListsUIEvent.RefreshLikedLists)
                    }

                    UserBookListType.DISCOVER -> {
                        event.send(UserBookListsUIEvent.RefreshLikedLists)
                    }
                }
            } else event.send(UserBookListsUIEvent.Error)
        }
    }

    /**
     * Checks run in order, so a logged-out user only gets the login message, even on a stub
     * account.
     */
    fun onCheckCreateNewList() {
        viewModelScope.launch {
            if (!isLoggedInUseCase()) {
                event.send(UserBookListsUIEvent.ShowLoginRequiredMessage)
            } else if (accountHelper.isStubAccount) {
                event.send(UserBookListsUIEvent.ShowSubscriberOnlyMessage)
            } else {
                event.send(UserBookListsUIEvent.NavigateToCreateNewList)
            }
        }
    }

    override fun onCleared() {
        // Closing lets receivers that iterate the channel finish.
        event.close()
        super.onCleared()
    }

    /**
     * Own lists are sorted newest first; favourites and discover lists below are sorted by
     * popularity.
     */
    private val myLists: Flow<PagingData<BookListAdapterModel>>
        get() = bookListRepository.getUserBookListAdapterFlow(
            BookListsType.MY_LIST,
            BookListsSort.NEWEST
        ).cachedIn(viewModelScope)

    private val favoriteLists: Flow<PagingData<BookListAdapterModel>>
        get() = bookListRepository.getUserBookListAdapterFlow(
            BookListsType.FAVOURITE,
            BookListsSort.POPULARITY
        ).cachedIn(viewModelScope)

    private val discoverList: Flow<PagingData<BookListAdapterModel>>
        get() = bookListRepository.getUserBookListAdapterFlow(
            BookListsType.DISCOVER_LIST,
            BookListsSort.POPULARITY
        ).cachedIn(viewModelScope)

    /**
     * Tells onLikeBookList which section the like came from, which decides the event it sends.
     */
    enum class UserBookListType {
        MY_LIST, FAVOURITES, DISCOVER
    }
}
