/*
 * Builds BookListsViewModel for a ViewModelProvider from the repository, login use case and
 * account helper it was given, and throws IllegalArgumentException for any other requested class.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.repository.booklist.BookListRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase

class BookListMainFactory(
    private val repository: BookListRepository,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val accountHelper: AccountHelper,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of BookListsViewModel; the cast
        // below is unchecked for that reason.
        if (modelClass.isAssignableFrom(BookListsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BookListsViewModel(repository, isLoggedInUseCase, accountHelper) as T
        }
        throw IllegalArgumentException("CommunityBookListViewModel Not Found")
    }
}
