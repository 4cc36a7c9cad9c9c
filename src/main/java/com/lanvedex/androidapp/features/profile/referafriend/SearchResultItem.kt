/*
 * Draws one book from a search result list, chosen by position, and passes a tap on it to the
 * selection callback.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lanvedex.base.model.Book

/**
 * Individual book search result item
 */
@Composable
fun LazyItemScope.SearchResultItem(
    books: List<Book>,
    index: Int,
    onBookSelected: (Book) -> Unit
) {
    // The index must lie within books, or this lookup throws.
    val book = books[index]
    if (book != null) {
        BookSuggestionItem(
            book = book,
            onClick = { onBookSelected(book) },
        )
    }
}
