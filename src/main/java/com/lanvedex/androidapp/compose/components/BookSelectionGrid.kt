/*
 * Shows books as an adaptive grid of selectable tiles while enforcing a cap on how many can be
 * selected. The caller owns the selection: the grid only reads currentSelectedIds and reports each
 * toggle through onSelectionChange with the book id and new checked state. Tapping a tile goes to
 * onBookClick.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel

@Composable
fun BookSelectionGrid(
    books: List<Book>,
    currentSelectedIds: Set<Int>,
    selectionLimit: Int,
    onSelectionChange: (Int, Boolean) -> Unit,
    onBookClick: (Book) -> Unit,
    modifier: Modifier = Modifier,
    isVIPRewards: Boolean = false
) {
    // Adaptive columns fit as many 140dp-minimum columns as the width allows, so a 360dp-wide
    // screen gets two.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 140.dp),
        modifier = modifier,
        contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
        horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
    ) {
        // Keying by book.id keeps tile state tied to the book across list changes, and Compose
        // rejects duplicate keys, so ids must be unique.
        items(books, key = { book -> book.id }) { book ->
            val uiModel = BookTileUIModel.fromBook(book, BookTileDisplayFormat.Standard)

            // A book can be toggled if it is already selected or the selection limit is not reached yet
            val isSelectable = currentSelectedIds.contains(book.id) || currentSelectedIds.size < selectionLimit
            // Example: with selected {2} and limit 2, book 3 is selectable since 1 < 2. With {2,
            // 3}, book 1 is blocked but 2 and 3 can still be unchecked.
            val isSelected = currentSelectedIds.contains(book.id)
            val isPurchased = book.isPurchased

            // isChecked takes isVIPRewards for every tile, while per-book selection travels in
            // isSelected.
            SelectableBookTile(
                tileModel = uiModel,
                isChecked = isVIPRewards,
                isSelectable = isSelectable,
                isSelected = isSelected,
                isOwned = isPurchased,
                onClick = { onBookClick(book) },
                onSelectionChange = { isChecked -> onSelectionChange(book.id, isChecked) }
            )
        }
    }
}

@Preview
@Composable
private fun BookSelectionGridPreview() {
    val book1 = ComposePreviewBook().getBook()
    val book2 = ComposePreviewBook(bookId = 2).getBook()
    val book3 = ComposePreviewBook(bookId = 3).getBook()

    AudiobooksAppTheme {
        // One of two slots is taken, so the other books stay selectable.
        BookSelectionGrid(
            books = listOf(book1, book2, book3),
            currentSelectedIds = setOf(2),
            selectionLimit = 2,
            onSelectionChange = { _, _ -> },
            onBookClick = {},
            isVIPRewards = true
        )
    }
}
