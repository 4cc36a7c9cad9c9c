package com.lanvedex.androidapp.features.profile.referafriend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.base.model.Book
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * ViewModel responsible for searching database library after every query
 */
@HiltViewModel
class ReferAFriendSearchViewModel @Inject constructor(
    private val bookRepository: BookRepository
) : ViewModel() {

    /**
     * Call method of Book repository to search books after every search query
     */
    fun searchBooks(query: String, bookGroupIds: String? = null): Flow<PagingData<Book>> {
        // cachedIn keeps the loaded pages in viewModelScope, so they survive configuration
        // changes. Each call still builds a new paging flow for the new query.
        return bookRepository.searchBook(query, bookGroupIds).cachedIn(viewModelScope)
    }
}
