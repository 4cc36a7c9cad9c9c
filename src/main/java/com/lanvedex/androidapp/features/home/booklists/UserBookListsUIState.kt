/*
 * Book-lists screen state: three separately paged streams of list items, plus whether the user is
 * logged in.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.paging.PagingData

import com.lanvedex.base.model.BookListAdapterModel

import kotlinx.coroutines.flow.Flow

data class UserBookListsUIState(
    val myListsFlow: Flow<PagingData<BookListAdapterModel>>,
    val myFavoriteListsFlow: Flow<PagingData<BookListAdapterModel>>,
    val discoverListsFlow: Flow<PagingData<BookListAdapterModel>>,
    val isLoggedIn: Boolean,
)
