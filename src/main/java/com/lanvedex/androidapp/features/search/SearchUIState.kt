package com.lanvedex.androidapp.features.search

import androidx.paging.PagingData
import com.lanvedex.androidapp.model.SearchSuggestion
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookGroupFilter
import com.lanvedex.base.model.SearchItemModel
import kotlinx.coroutines.flow.Flow

sealed class SearchUIState {
    /**
     * Results are a Flow of PagingData pages rather than a fixed list. The correction and the
     * selected filter may be null when there is none. showFilters and showEnterpriseFilters are
     * separate flags that decide which filter controls appear.
     */
    data class Success(
        val resultsFlow: Flow<PagingData<Book>>,
        val suggestions: List<SearchItemModel>,
        val suggestionCorrection: SearchSuggestion?,
        val showFilters: Boolean,
        val filters: List<BookGroupFilter>,
        val selectedFilter: BookGroupFilter?,
        val showEnterpriseFilters: Boolean
    ) : SearchUIState()
}
