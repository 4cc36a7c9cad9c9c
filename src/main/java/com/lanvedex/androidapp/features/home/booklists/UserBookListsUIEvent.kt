/*
 * One-off signals from the book-lists screen logic to its UI; each is a data object, so none
 * carries any data.
 */
package com.lanvedex.androidapp.features.home.booklists

import com.lanvedex.androidapp.core.event.Event

sealed class UserBookListsUIEvent : Event {

    data object Error : UserBookListsUIEvent()

    data object NavigateToCreateNewList : UserBookListsUIEvent()

    data object ShowLoginRequiredMessage : UserBookListsUIEvent()

    data object ShowSubscriberOnlyMessage : UserBookListsUIEvent()

    data object RefreshLikedLists : UserBookListsUIEvent()

}
