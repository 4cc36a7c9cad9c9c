/*
 * Renders one cell of a paged book grid. It reads the book at the given index from the paging
 * items and shows it as a standard book tile, with a badge chosen from the book's badge id.
 * Tapping the tile reports the book together with its 1-based position, so the first cell reports
 * 1.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel

internal class SearchUIBookItem(private val results: LazyPagingItems<Book>, private val onBookSelected: (Book, Int) -> Unit) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // If the caller has not settled whether the index changed, the composer is asked, and the
        // answer is recorded in the dirty flags before the skip test.
        if (changed and 112 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        if (dirty and 721 == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A null entry, such as a placeholder that is not loaded yet, draws nothing for this
            // cell.
            val book: Book = results[index] ?: return
            val badgeOption: BadgeOption = BadgeOption.fromId(book.badgeId)
            BookTile(
                null,
                BookTileUIModel.fromBook(book, BookTileDisplayFormat.Standard, badgeOption),
                false,
                { _: Int -> onBookSelected(book, index + 1) },
                null,
                false,
                composer,
                BookTileUIModel.`$stable` shl 3 or 384,
                49
            )
        }
    }
}
