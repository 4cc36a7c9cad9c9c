/*
 * Drives the search screen: typed text fetches suggestions, a chosen item starts a paged search,
 * and picking a filter reruns the last search. Every result reaches the screen through one
 * StateFlow of SearchUIState, which each action either copies or replaces, and only a Success
 * state is ever changed. currentSearchItem and selectedFilter are kept outside the UI state, so a
 * filter change can repeat the last query with the new filter. Author and narrator items load a
 * book list by id instead of a text search, and they hide both kinds of filters.
 */
package com.lanvedex.androidapp.features.search

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookGroupFilter
import com.lanvedex.base.model.SearchItemModel
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.SearchFiltersRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    accountHelper: AccountHelper,
    private val bookRepository: BookRepository,
    private val eventTracker: EventTracker,
    searchFiltersRepository: SearchFiltersRepository
) : ViewModel() {

    private val isEnterpriseAccount: Boolean = accountHelper.isEnterpriseAccount
    private val filters = searchFiltersRepository.fetchSearchFilters()
    private var currentSearchItem: SearchItemModel = SearchItemModel("")
    /**
     * Enterprise accounts start on the last filter and others on the first; an empty filter list
     * leaves this null.
     */
    private var selectedFilter: BookGroupFilter? =
        if (isEnterpriseAccount) filters.lastOrNull() else filters.firstOrNull()

    /**
     * Starts with empty paging data whose load states all report the end of pagination, so the
     * list shows neither a loading state nor results before the first search.
     */
    internal val _state = MutableStateFlow<SearchUIState>(
            SearchUIState.Success(
                resultsFlow = flowOf(
                    PagingData.empty(
                        sourceLoadStates = LoadStates(
                            append = LoadState.NotLoading(endOfPaginationReached = true),
                            prepend = LoadState.NotLoading(endOfPaginationReached = true),
                            refresh = LoadState.NotLoading(endOfPaginationReached = true)
                        )
                    )
                ),
                suggestions = emptyList(),
                suggestionCorrection = null,
                showFilters = false,
                filters = emptyList(),
                selectedFilter = selectedFilter,
                showEnterpriseFilters = false
            )
    )

    val state: StateFlow<SearchUIState> = _state.asStateFlow()

    private var suggestionsJob: Job? = null

    fun onQueryChange(query: String) {
        suggestionsJob?.cancel()
        suggestionsJob = viewModelScope.launch {
            val result = bookRepository.searchSuggestions(query)
            val currentState = _state.value

            if (currentState is SearchUIState.Success) {
                // Suggestions are ordered by their map keys, and nulls are dropped; a failed
                // result gives an empty list.
                val sortedSuggestions = result.getOrNull()?.suggestions
                    ?.toSortedMap(nullsFirst())
                    ?.values
                    ?.toList()
                    ?.filterNotNull() ?: emptyList()

                // The update happens only while the state is Success; in any other state the
                // fetched suggestions are dropped.
                _state.update { currentState.copy(suggestions = sortedSuggestions) }
            }
        }
    }

    fun onSearch(searchItem: SearchItemModel) {
        viewModelScope.launch {
            // Check if the search query contains a search correction or not
            val currentState = _state.value
            val recommendation = (currentState as? SearchUIState.Success)?.suggestionCorrection?.recommendation
            // The correction tap is reported with the previous search title, which is still in
            // currentSearchItem because that field is replaced only afterwards.
            if (recommendation == searchItem.title) {
                eventTracker.sendSearchCorrectionTapEvent(searchItem.title, currentSearchItem.title)
            }

            currentSearchItem = searchItem

            // Author and narrator searches show a book list without filters
            val isAuthorOrNarrator = searchItem.type == "author" || searchItem.type == "narrator"

            // The chosen flow is cached in viewModelScope, so new collectors of the same state
            // reuse the loaded pages instead of loading them again.
            val pagingDataFlow = when (searchItem.type) {
                "author", "narrator" -> {
                    // The id is the last path segment of the link; for example, "x/y/42" gives 42,
                    // while a null link or a non-numeric last segment yields empty paging data.
                    val id = searchItem.link?.split("/")?.lastOrNull()?.toIntOrNull()
                    id?.let { bookRepository.fetchBookList(it) } ?: flowOf(PagingData.empty())
                }

                else -> {
                    // The selected filter's "bookGroupIds" parameter scopes the search; with no
                    // filter selected, null is passed.
                    bookRepository.searchBook(searchItem.title ?: "", selectedFilter?.params?.get("bookGroupIds"), { suggestion ->
                        // Result callback - update state with search correction info
                        val currentState = _state.value
                        (currentState as? SearchUIState.Success)?.let { successState ->
                            _state.update {
                                successState.copy(
                                    suggestionCorrection = suggestion
                                )
                            }
                        }
                    })
                }
            }.cachedIn(viewModelScope)

            // Replaces the whole state, clearing suggestions and any correction. The standard filters
            // are shown only for non-enterprise text searches, and the enterprise filters only for
            // enterprise text searches.
            _state.update {
                SearchUIState.Success(
                    resultsFlow = pagingDataFlow,
                    suggestions = emptyList(),
                    suggestionCorrection = null,
                    showFilters = !isAuthorOrNarrator && isEnterpriseAccount.not(),
                    filters = filters,
                    selectedFilter = selectedFilter,
                    showEnterpriseFilters = !isAuthorOrNarrator && isEnterpriseAccount
                )
            }
            eventTracker.logCrashlytics(CrashlyticsLog.SearchedFor(searchItem.title ?: "", false))
        }
    }

    fun onFilterSelected(filter: BookGroupFilter) {
        // This is stored before onSearch runs, because onSearch reads selectedFilter to build the
        // query.
        selectedFilter = filter
        // We will be recalling the same search query when a filter is selected
        val currentState = _state.value
        if (currentState is SearchUIState.Success) {
            if (currentState.selectedFilter != filter) {
                _state.update { currentState.copy(selectedFilter = filter) }
            }
        }
        // The search always reruns, even when the filter is already selected.
        onSearch(currentSearchItem)
    }

    fun onBookSelected(book: Book, position: Int) {
        eventTracker.sendBookTapEvent(
            menuLocation = "Search",
            isFreeBook = book.isFree,
            title = book.title,
            abridged = book.isAbridged,
            duration = book.durationInSeconds,
            bookId = book.id,
            author = book.author,
            source = "search",
            location = null
        )
        // The position is zero-based and is reported one-based; for example, the first result (0)
        // is sent as 1.
        eventTracker.sendSearchResultTapEvent(currentSearchItem.title, position + 1)
    }
}
