/*
 * Immutable pairing of a book ID with its bookmark count, with the cover, icon background colour
 * and title the notes list shows for it.
 */
package com.lanvedex.androidapp.model

data class MyNotesItem(
    val bookId: Int,
    val bookmarksCount: Int,
    val coverUrl: String = "",
    val iconBackgroundColor: String = "",
    val bookTitle: String = ""
)
