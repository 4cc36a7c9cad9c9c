/*
 * Screen state: either an error message, or the book with a paged stream of users to show.
 */
package com.lanvedex.androidapp.features.userlist

import androidx.paging.PagingData
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowUserAdapterModel
import kotlinx.coroutines.flow.Flow

sealed class UserListUIState {
    data class Error(val message: String = "") : UserListUIState()
    data class Initialized(
        val book: Book?,
        val usersFlow: Flow<PagingData<FollowUserAdapterModel>>
    ) : UserListUIState()
}
