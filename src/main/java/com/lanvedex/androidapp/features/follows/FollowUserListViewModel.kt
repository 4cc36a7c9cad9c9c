/*
 * Drives the follow-user list screen. On creation it reads the mode and book from saved state and
 * publishes a paged user flow, or Error if no mode was saved. performFollowAction checks login,
 * calls the repository and reports the outcome as a one-shot event on the channel, which is closed
 * in onCleared.
 */
package com.lanvedex.androidapp.features.follows

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.FollowUserListMode
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.viewall.FollowsRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FollowUserListViewModel @Inject constructor(
    private val repository: FollowsRepository,
    private val eventTracker: EventTracker,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    savedStateHandle: SavedStateHandle
): ViewModel() {
    /**
     * Starts as an empty FOLLOWERS list, so collectors see Initialized before the init coroutine
     * replaces it.
     */
    private val _state =
        MutableStateFlow<FollowUserListUIState>(FollowUserListUIState.Initialized(
            book = null,
            followMode = FollowUserListMode.FOLLOWERS,
            usersFlow = flowOf()
        ))
    val state: StateFlow<FollowUserListUIState> = _state.asStateFlow()

    /**
     * A default rendezvous channel: each send suspends until the UI receives it, so each event
     * reaches one collector.
     */
    val event = Channel<FollowUserListUIEvent>()
    private val book: Book? = savedStateHandle["book"]

    init {
        viewModelScope.launch {
            // A missing mode leaves the screen in Error and skips loading.
            val mode: FollowUserListMode = savedStateHandle["mode"] ?: run {
                _state.update { FollowUserListUIState.Error() }
                return@launch
            }

            _state.update {
                FollowUserListUIState.Initialized(
                    book,
                    mode,
                    repository.getFollowUserAdapterModelFlow(mode, bookId = book?.id ?: 0)
                        .cachedIn(viewModelScope)
                )
            }

        }
    }

    fun performFollowAction(
        currentFollowMode: FollowMode,
        customerId: String,
        menuLocation: String
    ) {
        viewModelScope.launch {
            // Guests get the login dialog, and the repository is never called.
            if (!isLoggedInUseCase()) {
                event.send(FollowUserListUIEvent.ShowLoginRequiredDialog)
                return@launch
            }
            val success = repository.performFollowAction(
                followType = FollowType.CUSTOMER,
                followMode = currentFollowMode,
                id = customerId
            )
            // Only a successful action is tracked, with menuLocation passed along.
            if (success) {
                eventTracker.sendUserFollowEvent(menuLocation)
                event.send(FollowUserListUIEvent.FollowActionSuccess)
            } else {
                event.send(FollowUserListUIEvent.ShowErrorMessage())
            }
        }
    }

    override fun onCleared() {
        // Closing the channel ends any collector still receiving events.
        event.close()
        super.onCleared()
    }
}
