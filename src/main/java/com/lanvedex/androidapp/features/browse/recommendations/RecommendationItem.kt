/*
 * Draws one entry of a lazy list: the index picks one list of books from items, and that list
 * becomes a row drawn by RecommendationsBookRow. The row gets the column count and expanded book
 * id from two int states it shares with its caller, and it can change the expanded id through a
 * setter callback.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

import com.lanvedex.base.model.Book

@Composable
private fun LazyItemScope.RecommendationItem(
    index: Int,
    items: List<List<Book>>,
    screenWidth: Dp,
    booksRatingsMap: Map<Int, Int>,
    onRateBook: (book: Book, rating: Int, position: Int) -> Unit,
    onClearRating: (book: Book, position: Int) -> Unit,
    onViewBook: (book: Book) -> Unit,
    columns: MutableIntState,
    expandedBookId: MutableIntState
) {
    // Reading intValue here makes this item recompose whenever columns or expandedBookId change.
    // The setter is remembered, so the same callback instance is kept across recompositions, and
    // it writes to the same state the row reads.
    RecommendationsBookRow(
        books = items[index],
        columns = columns.intValue,
        expandedBookId = expandedBookId.intValue,
        screenWidth = screenWidth,
        booksRatingsMap = booksRatingsMap,
        onExpandBook = remember { ExpandedBookIdSetter(expandedBookId) },
        onRateBook = onRateBook,
        onClearRating = onClearRating,
        onViewBook = onViewBook
    )
}
