/*
 * Shows SearchUI with fixed sample inputs: three canned suggestions, no results or history, and
 * no-op callbacks.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import com.lanvedex.base.model.SearchItemModel
import kotlinx.coroutines.flow.flowOf

@Composable
fun SearchUiSample() {
    // flowOf with no arguments emits nothing, so no paging data ever arrives for the result list.
    val emptyFlowList = flowOf<PagingData<SearchItemModel>>()
    // Each suggestion fills only the third and fifth arguments, a text and an icon string.
    val suggestionsList = listOf(
        SearchItemModel(null, null, "Suggestion Book 1", null, "icon-book", null),
        SearchItemModel(null, null, "Suggestion Author 1", null, "icon-pencil", null),
        SearchItemModel(null, null, "Suggestion Narrator 1", null, "icon-microphone", null)
    )
    val searchHistory = emptyList<SearchItemModel>()
    // Every callback ignores its input, so interacting with the sample changes nothing.
    SearchUI(
        searchTextFlow = flowOf(""),
        searchResultFlow = emptyFlowList,
        suggestions = suggestionsList,
        errorMessage = null,
        isSearching = true,
        searchFailed = false,
        searchHistoryList = searchHistory,
        onBackClick = null,
        onDeleteSearchHistory = {},
        onClickSuggestion = {},
        onClickResult = { _, _ -> },
        updateQuery = {},
    )
}
