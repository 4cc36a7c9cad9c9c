/*
 * One-shot signals of the book list details screen: leave it, show an error, open a book, open the
 * add-books screen for this list.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.ui.BookDetailsUIModel

sealed class UserBookListDetailsEvent : Event {
    data object Back : UserBookListDetailsEvent()
    data class Error(val message: String?) : UserBookListDetailsEvent()
    data class NavigateToBookDetails(val uiModel: BookDetailsUIModel) : UserBookListDetailsEvent()

    /**
     * bookIds: the ids already in the list, comma-separated.
     */
    data class NavigateToAddBook(val listId: Int, val bookIds: String) : UserBookListDetailsEvent()
}
