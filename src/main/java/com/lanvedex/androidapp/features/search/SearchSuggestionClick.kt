/*
 * Suggestion tap handler: copies the suggestion's title into the query, using an empty string when
 * it has none. It then closes the bar and searches with the suggestion itself.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState

import com.lanvedex.base.model.SearchItemModel

internal class SearchSuggestionClick(
    private val suggestion: SearchItemModel,
    private val onSearch: (SearchItemModel) -> Unit,
    private val query: MutableState<String>,
    private val active: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        query.value = (suggestion.title ?: "")
        active.value = false
        onSearch(suggestion)
    }

}
