/*
 * One-off request to open the editor for a single bookmark of a book, carrying both the bookmark
 * and its index in the list.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.base.model.Book

sealed class BookmarksNavigationEvent : Event {
    data class Edit(
        val book: Book,
        val bookmark: CustomBookmarkItem,
        val bookmarkIndex: Int,
    ) : BookmarksNavigationEvent()
}
