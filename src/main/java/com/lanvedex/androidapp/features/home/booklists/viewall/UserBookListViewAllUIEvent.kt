/*
 * Defines the one-off events of the view-all screen: login required, like failed and like
 * succeeded.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import com.lanvedex.androidapp.core.event.Event

sealed class UserBookListViewAllUIEvent : Event {
    data object LoginRequired : UserBookListViewAllUIEvent()
    data object LikeError : UserBookListViewAllUIEvent()
    data object LikeSuccess : UserBookListViewAllUIEvent()
}
