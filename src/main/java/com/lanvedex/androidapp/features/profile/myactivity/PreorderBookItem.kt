/*
 * Draws one preorder entry, chosen by index, as a book tile and sends its two actions to separate
 * callbacks.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.base.model.ui.BookTileUIModel

/**
 * An index past the end of items throws.
 */
class PreorderBookItem(private val items: List<BookTileUIModel>, private val onBookClick: (Int) -> Unit, private val onCancelPreorder: (Int) -> Unit) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: LazyItemScope,
        index: Int,
    ) {
        // Both callbacks receive the book id that BookTile reports, not the list index, and the
        // secondary action cancels the preorder.
        BookTile(
            model = items[index],
            onBookClick = { bookId -> onBookClick(bookId) },
            onSecondaryAction = { bookId -> onCancelPreorder(bookId) },
        )
    }
}
