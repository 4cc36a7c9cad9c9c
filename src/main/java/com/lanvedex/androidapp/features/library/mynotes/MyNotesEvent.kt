/*
 * One-off events from the notes view model; one opens a book's bookmarks.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book

sealed class MyNotesEvent: Event {
    data class ShowBookmarks(val book: Book): MyNotesEvent()
}
