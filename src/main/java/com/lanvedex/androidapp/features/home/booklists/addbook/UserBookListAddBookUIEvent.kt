/*
 * One-shot signals of the add-books screen: an error message to show, or leave the screen.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook

import com.lanvedex.androidapp.core.event.Event

sealed class UserBookListAddBookUIEvent : Event {
    data class Error(val message: String) : UserBookListAddBookUIEvent()
    data object Back : UserBookListAddBookUIEvent()
}
