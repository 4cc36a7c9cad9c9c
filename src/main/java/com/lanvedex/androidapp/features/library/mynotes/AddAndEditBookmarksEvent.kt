package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book

/**
 * Events for the add and edit bookmarks screen.
 */
sealed class AddAndEditBookmarksEvent : Event {

    /**
     * Show the error dialog.
     */
    data object ErrorDialog : AddAndEditBookmarksEvent()

    /**
     * Show the new bookmark dialog.
     */
    data object NewBookmark : AddAndEditBookmarksEvent()

    /**
     * Bookmark edited for the given book.
     */
    data class EditBookmark(val book: Book) : AddAndEditBookmarksEvent()
}
