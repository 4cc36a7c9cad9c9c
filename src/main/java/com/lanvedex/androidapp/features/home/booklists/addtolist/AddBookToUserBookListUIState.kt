/*
 * Screen state holding the target book, a paged stream of candidate lists, chosen lists and
 * submission progress.
 */
package com.lanvedex.androidapp.features.home.booklists.addtolist

import androidx.paging.PagingData

import com.lanvedex.base.model.UserBookList

import kotlinx.coroutines.flow.Flow

data class AddBookToUserBookListUIState(
    val bookId: Int,
    val userBookLists: Flow<PagingData<UserBookList>>,
    val selectedItems: Set<UserBookList>,
    val isSubmitting: Boolean,
)
