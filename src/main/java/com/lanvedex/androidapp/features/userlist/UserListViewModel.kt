/*
 * Builds the paged list of a book's buyers and exposes it to the screen as a `StateFlow`. The book
 * comes from saved state that the fragment's arguments fill.
 */
package com.lanvedex.androidapp.features.userlist

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowUserListMode
import com.lanvedex.base.repository.viewall.FollowsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UserListViewModel @Inject constructor(
    private val repository: FollowsRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The starting state has no book and an empty flow, so the UI can collect the state before
     * `init` replaces it.
     */
    private val _state = MutableStateFlow<UserListUIState>(
        UserListUIState.Initialized(null, flowOf<PagingData<FollowUserAdapterModel>>())
    )
    val state: StateFlow<UserListUIState> = _state.asStateFlow()

    /**
     * The key must match the one `newInstance` writes. If it is missing, `book` is null.
     */
    private val book: Book? = savedStateHandle["book"]

    /**
     * This block runs after the property initializers above it, so `book` is already set here.
     */
    init {
        viewModelScope.launch {
            _state.update {
                UserListUIState.Initialized(
                    book,
                    repository.getFollowUserAdapterModelFlow(FollowUserListMode.BOOKBUYERS, book?.id ?: 0)
                        .cachedIn(viewModelScope)
                )
            }
        }
    }
}
