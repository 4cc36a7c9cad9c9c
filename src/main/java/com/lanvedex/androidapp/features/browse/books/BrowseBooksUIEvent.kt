/*
 * Defines the closed set of one-shot events the browse screen emits: open a series, open a book,
 * show a login-required message, or show an error. Because the class is sealed, a `when` over
 * these four cases is exhaustive.
 */
package com.lanvedex.androidapp.features.browse.books

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Series

sealed class BrowseBooksUIEvent : Event
{
    data class ShowSeriesDetails(val series: Series) : BrowseBooksUIEvent()
    data class ShowBookDetails(val book: Book) : BrowseBooksUIEvent()
    data object ShowLoginRequiredMessage : BrowseBooksUIEvent()
    data object ShowErrorMessage : BrowseBooksUIEvent()
}
