/*
 * Closed set of referral screen states: loading, error, books with an optional selection, paged
 * search results, or a referral sent to an email.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import androidx.paging.PagingData

import com.lanvedex.base.model.Book

import kotlinx.coroutines.flow.Flow

sealed class ReferAFriendUIState {
    data object Loading : ReferAFriendUIState()
    /**
     * Message is optional and defaults to null.
     */
    data class Error(val message: String? = null) : ReferAFriendUIState()
    data class Success(val books: List<Book>, val selectedBook: Book?) : ReferAFriendUIState()
    data class Searching(val searchedBooks: Flow<PagingData<Book>>) : ReferAFriendUIState()
    data class ReferSuccess(val email: String) : ReferAFriendUIState()
}
