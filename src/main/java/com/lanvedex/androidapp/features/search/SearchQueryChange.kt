/*
 * Text-change handler for the search field: stores the new text in the shared query state, then
 * forwards it to the callback.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState

internal class SearchQueryChange(
    private val onQueryChange: (String) -> Unit,
    private val query: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it
        onQueryChange(it)
    }

}
