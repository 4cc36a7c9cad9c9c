/*
 * Switches the shown book to its alternate abridgement and tells the callbacks which pager page
 * was active when that happened.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

import com.lanvedex.base.model.Book

private class BookSelectedChangeAction(
    private val selectedBook: Book,
    private val bookState: MutableState<Book?>,
    private val callbacks: BookDetailsUICallbacks,
    private val pagerState: PagerState,
) : () -> Unit {
    override fun invoke() {
        // The state is overwritten even when alternateAbridgement is null, which clears the
        // selected book.
        bookState.value = selectedBook.alternateAbridgement
        // The callback runs only when the new value is non-null, and the page is read at the
        // moment of the click.
        bookState.value?.let { callbacks.onBookSelectedChange.invoke(it, pagerState.currentPage) }
    }
}
