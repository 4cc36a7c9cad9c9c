/*
 * Renders the discover section heading followed by a search field whose text lives in a
 * MutableState owned by the caller. Each edit is written straight into that state, and the search
 * action sends the state's current value to onSearch. Because of this, the query outlives
 * recomposition and the caller can read it.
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
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SearchTextField
import com.lanvedex.androidapp.compose.theme.Theme

class UserBookListsSearchItem(
    private val onSearch: (String) -> Unit,
    private val searchQuery: MutableState<String>,
) {
    /**
     * Unlike the sibling item classes, invoke is not marked operator, so callers must call it by
     * name.
     */
    @Composable
    fun invoke(lazyItemScope: LazyItemScope) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        Text(
            stringResource(R.string.booklist_discover_list),
            color = Theme.colors.text,
            style = Theme.typography.heading3,
            modifier = Modifier.padding(
                horizontal = Theme.dimensions.paddingRegular,
                vertical = 0.dp
            ),
        )
        SearchTextField(
            searchQuery = searchQuery.value,
            placeholder = stringResource(id = com.lanvedex.androidapp.R.string.search_book_lists),
            onQueryChange = remember {
                {
                    // Each change replaces the whole query. The field shows searchQuery.value, so
                    // this state is the only copy of the text.
                    searchQuery.value = it
                }
            },
            onSearch = remember(onSearch) {
                {
                    // The value is read when search fires, not when this is composed, so the
                    // latest typed text is sent. The lambda is rebuilt only when onSearch changes.
                    onSearch(searchQuery.value)
                }
            },
            modifier = Modifier
                .padding(Theme.dimensions.paddingRegular)
                .fillMaxWidth(),
        )
    }
}
