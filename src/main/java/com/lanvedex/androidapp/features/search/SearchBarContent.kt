/*
 * Draws the search bar's dropdown as a lazy list of suggestion rows and intercepts the back press
 * while the search is active. Each row gets a click callback built from its model, onSearch, the
 * query state and the active state. Both states are MutableState objects that the caller owns and
 * shares.
 */
package com.lanvedex.androidapp.features.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.lanvedex.base.model.SearchItemModel

@Composable
internal fun ColumnScope.SearchBarContent(
    activeState: MutableState<Boolean>,
    suggestions: List<SearchItemModel>,
    onSearch: (SearchItemModel) -> Unit,
    queryState: MutableState<String>
) {
    // Reading the state through the delegate makes this composable recompose when activeState
    // changes, so the back handler is enabled and disabled in step with it.
    val active by activeState
    BackHandler(
        enabled = active,
        onBack = remember { SearchActiveClearAction(activeState) }
    )
    LazyColumn {
        // Rows are identified only by their position, since no key is given to items.
        items(suggestions.size) { index ->
            val model = suggestions[index]
            SuggestionItem(model, SuggestionClick(model, onSearch, queryState, activeState))
        }
    }
}
