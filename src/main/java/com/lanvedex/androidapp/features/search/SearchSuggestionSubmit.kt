/*
 * Keyboard submit handler: closes the active search bar first, then runs a search for the typed
 * text wrapped in a SearchItemModel.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState

import com.lanvedex.base.model.SearchItemModel

internal class SearchSuggestionSubmit(
    private val onSearch: (SearchItemModel) -> Unit,
    private val active: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(query: String) {
        active.value = false
        onSearch(SearchItemModel(query))
    }

}
