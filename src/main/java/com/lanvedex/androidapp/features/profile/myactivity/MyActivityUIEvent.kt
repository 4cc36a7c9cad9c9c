/*
 * Defines the one-off events the activity screen can emit, as a closed set that a when can handle
 * in full.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book

sealed class MyActivityUIEvent : Event {
    /**
     * Both fields may be null, so a click can carry an id, a book, either one or neither.
     */
    data class BookClick(val bookId: Int?, val book: Book?) : MyActivityUIEvent()

    data class Error(val message: String?) : MyActivityUIEvent()

    data class PreOrderCancelSuccess(val message: String?) : MyActivityUIEvent()
}
