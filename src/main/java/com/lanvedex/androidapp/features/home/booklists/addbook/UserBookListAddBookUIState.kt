/*
 * Add-books screen state: paged books, selected ids, a loading flag and whether the list changed.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook

import androidx.paging.PagingData

import com.lanvedex.base.model.Book

import kotlinx.coroutines.flow.Flow

data class UserBookListAddBookUIState(
    val booksFlow: Flow<PagingData<Book>>,
    val selectedBookIds: List<Int>,
    val isLoading: Boolean,
    val hasListChanged: Boolean,
)
