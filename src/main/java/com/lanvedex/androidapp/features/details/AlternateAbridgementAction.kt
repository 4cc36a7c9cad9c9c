/*
 * Switches the shown book to its alternate abridgement through shared Compose state, then reports
 * the new book with the pager's current page.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

import com.lanvedex.base.model.Book

private class AlternateAbridgementAction(
    private val selectedBook: Book,
    private val bookDelegate: MutableState<Book?>,
    private val callbacks: BookDetailsUICallbacks,
    private val pagerState: PagerState
) : () -> Unit {
    public override fun invoke() {
        // The state is written even when the alternate is null, while the callback below fires
        // only for a non-null book.
        bookDelegate.value = selectedBook.alternateAbridgement
        val book: Book? = bookDelegate.value
        if (book != null) {
            callbacks.onBookSelectedChange.invoke(book,
                    pagerState.currentPage)
        }
    }
}
