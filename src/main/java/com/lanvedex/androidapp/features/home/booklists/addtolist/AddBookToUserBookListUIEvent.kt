/*
 * Events the view model sends its UI; dismissing the dialog is the only one.
 */
package com.lanvedex.androidapp.features.home.booklists.addtolist

import com.lanvedex.androidapp.core.event.Event

sealed class AddBookToUserBookListUIEvent : Event {
    data object DismissDialog : AddBookToUserBookListUIEvent()
}
