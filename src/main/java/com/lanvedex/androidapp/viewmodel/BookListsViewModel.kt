/*
 * Exposes three paged streams of book lists from the repository, each mapped so every item is
 * wrapped with whether its id is among the repository's favourite ids and a like count that
 * defaults to zero, then cached in the view model's scope. It also forwards like and unlike calls
 * to the repository. It tracks which of the three lists have finished loading and publishes one
 * didLoad flag, which becomes true once all three have been reported. resetLoadStatus clears that
 * state before a new round of loads.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.repository.booklist.BookListRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BookListsViewModel(
    private val bookListRepository: BookListRepository,
) : ViewModel() {

    enum class LoadListType {
        MY_LIST, FAVOURITES, DISCOVER
    }

    /**
     * Per-list flags, set only through setListLoaded and cleared together in resetLoadStatus.
     */
    private var didLoadMyLists = false
    private var didLoadFavouriteLists = false
    private var didLoadDiscoverLists = false

    private val _didLoad = MutableLiveData(false)
    val didLoad: LiveData<Boolean> get() = _didLoad
    fun resetLoadStatus() {
        didLoadMyLists = false
        didLoadFavouriteLists = false
        didLoadDiscoverLists = false
        _didLoad.postValue(false)
    }

    /**
     * Each call builds a new cached flow. A missing or non-numeric customBooklistId is checked as
     * 0, so "abc" tests whether 0 is a favourite id. getFavoriteBookListIds is called once for
     * each item.
     */
    fun getMyLists(): Flow<PagingData<BookListAdapterModel>> {
        return bookListRepository.fetchBookListsForListType(
            BookListsType.MY_LIST,
            BookListsSort.NEWEST
        ).map { pagingDataFrom ->
            pagingDataFrom.map { bookListAdapterModelFrom ->
                BookListAdapterModel(
                    bookListAdapterModelFrom,
                    bookListRepository.getFavoriteBookListIds().contains(
                        bookListAdapterModelFrom.customBooklistId?.toIntOrNull() ?: 0
                    ),
                    bookListAdapterModelFrom.totalLikes ?: 0
                )
            }
        }.cachedIn(viewModelScope)
    }

    /**
     * Same mapping as getMyLists, applied to favourite lists sorted by popularity.
     */
    fun getFavoriteLists(): Flow<PagingData<BookListAdapterModel>> {
        return bookListRepository.fetchBookListsForListType(
            BookListsType.FAVOURITE,
            BookListsSort.POPULARITY
        ).map { pagingDataFrom ->
            pagingDataFrom.map { bookListAdapterModelFrom ->
                BookListAdapterModel(
                    bookListAdapterModelFrom,
                    bookListRepository.getFavoriteBookListIds().contains(bookListAdapterModelFrom.customBooklistId?.toIntOrNull() ?: 0),
                    bookListAdapterModelFrom.totalLikes ?: 0
                )
            }
        }.cachedIn(viewModelScope)
    }

    fun getDiscoverList(): Flow<PagingData<BookListAdapterModel>> {
        // Unlike the other two lists, discover lists are fetched with an extra argument of 25.
        return bookListRepository.fetchBookListsForListType(
            BookListsType.DISCOVER_LIST,
            BookListsSort.POPULARITY,
            25
        ).map { pagingDataFrom ->
            pagingDataFrom.map { bookListAdapterModelFrom ->
                BookListAdapterModel(
                    bookListAdapterModelFrom,
                    bookListRepository.getFavoriteBookListIds().contains(bookListAdapterModelFrom.customBooklistId?.toIntOrNull() ?: 0),
                    bookListAdapterModelFrom.totalLikes ?: 0
                )
            }
        }.cachedIn(viewModelScope)
    }

    var searchTerm: String? = null
    val TAG = "BookListsViewModel"

    /**
     * Returns the repository's Boolean result unchanged. Being suspend, it must be called from a
     * coroutine.
     */
    suspend fun likeBookList(bookListId: Int): Boolean {
        return bookListRepository.likeBookList(bookListId)
    }

    suspend fun unlikeBookList(bookListId: Int): Boolean {
        return bookListRepository.unlikeBookList(bookListId)
    }

    fun setListLoaded(type: LoadListType) {
        // Once the combined flag is true, later reports are ignored until resetLoadStatus clears
        // it.
        if (_didLoad.value == true) {
            return
        }

        when (type) {
            LoadListType.MY_LIST -> didLoadMyLists = true
            LoadListType.FAVOURITES -> didLoadFavouriteLists = true
            LoadListType.DISCOVER -> didLoadDiscoverLists = true
        }

        // For example, after MY_LIST and DISCOVER this posts false. After FAVOURITES is also
        // reported it posts true, in any order of the three reports.
        _didLoad.postValue(didLoadMyLists && didLoadDiscoverLists && didLoadFavouriteLists)
    }
}
