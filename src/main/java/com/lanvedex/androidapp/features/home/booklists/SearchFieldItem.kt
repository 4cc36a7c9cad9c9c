/*
 * Renders the search header of the book-list feed as one lazy-list item: a spacer, a heading, then
 * a search field bound to a shared query state. The field's text comes from searchQuery, edits go
 * through SearchQueryUpdater, and a search request goes through SearchClearAction, which gets both
 * the callback and the same state.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.components.SearchTextField
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Implemented as a callable object rather than a lambda, so the enclosing list can pass an
 * instance directly as item content.
 */
private class SearchFieldItem(
    private val onSearch: (String) -> Unit,
    private val searchQuery: MutableState<String>,
): @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        Text(
            text = stringResource(com.lanvedex.androidapp.app.R.string.booklist_discover_list),
            modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingRegular),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
        // Reading value during composition subscribes this item to the state, so every edit to the
        // query recomposes the field with the new text.
        val searchStringValue = searchQuery.value
        val searchHint = stringResource(R.string.search_book_lists)
        // Remembered without keys, so the updater keeps the first searchQuery instance for as long
        // as this item stays in composition.
        val onValueChange: (String) -> Unit = remember {
            SearchQueryUpdater(searchQuery)
        }
        // Keyed on onSearch only: a new callback rebuilds the action, but a different searchQuery
        // instance alone does not.
        val onSearchQuery: () -> Unit = remember(onSearch) {
            SearchClearAction(onSearch, searchQuery)
        }
        SearchTextField(
            value = searchStringValue,
            searchHint = searchHint,
            onValueChange = onValueChange,
            onSearchQuery = onSearchQuery,
            modifier = Modifier
                .padding(Theme.dimensions.paddingRegular)
                .fillMaxWidth()
        )
    }
}
