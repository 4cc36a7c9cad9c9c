/*
 * Lists the outcomes a book context menu can report as a sealed set of Event values, so a when
 * over them can cover every case without an else branch.
 */
package com.lanvedex.androidapp.features.contextmenu

import com.lanvedex.androidapp.core.event.Event

sealed class ContextMenuBookEvent : Event {
    data object AddedToWishlist : ContextMenuBookEvent()
    data object BookAddedToLibrary : ContextMenuBookEvent()
    data object BookAlreadyAdded : ContextMenuBookEvent()
    data object Dismiss : ContextMenuBookEvent()
    /**
     * message defaults to null, so an error can be raised without any text.
     */
    data class Error(val message: String? = null) : ContextMenuBookEvent()
    data object MaxTwoBooks : ContextMenuBookEvent()
    data object RemovedFromWishlist : ContextMenuBookEvent()
    data object ShowIAPCreditPopUp : ContextMenuBookEvent()
    data class ShowLoginRequiredDialog(val isBookClaim: Boolean = false) : ContextMenuBookEvent()
}
