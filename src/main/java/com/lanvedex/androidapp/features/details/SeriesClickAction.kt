/*
 * Reports a series tap with two ids: the one parsed from the book's series link, then the id of
 * the book itself.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.model.Book

private class SeriesClickAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : () -> Unit {
    public override fun invoke() {
        callbacks.onSeriesClick.invoke(selectedBook.seriesLink.extractCategoryOrBookId(),
                selectedBook.id)
    }
}
