/*
 * Handles a tap on one suggestion. It writes the suggestion's title into the query, or an empty
 * string when the title is null, closes the search bar, and then passes the suggestion to the
 * search callback.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.SearchItemModel

internal class SuggestionClick(
    private val suggestion: SearchItemModel,
    private val onSearch: (SearchItemModel) -> Unit,
    private val queryState: MutableState<String>,
    private val activeState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        queryState.value = suggestion.title ?: ""
        activeState.value = false
        onSearch(suggestion)
    }
}
