/*
 * Screen state for the follow-user list: either ready, holding the book, the mode and a paged flow
 * of users, or failed with a message.
 */
package com.lanvedex.androidapp.features.follows

import androidx.paging.PagingData

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowUserListMode

import kotlinx.coroutines.flow.Flow

sealed class FollowUserListUIState {
    data class Initialized(
        val book: Book?,
        val followMode: FollowUserListMode,
        val usersFlow: Flow<PagingData<FollowUserAdapterModel>>
    ): FollowUserListUIState()

    data class Error(val message: String = ""): FollowUserListUIState()

}
