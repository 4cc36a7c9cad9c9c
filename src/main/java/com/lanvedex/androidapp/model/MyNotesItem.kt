/*
 * Immutable pairing of a book ID with its bookmark count.
 */
package com.lanvedex.androidapp.model

data class MyNotesItem(
    val bookId: Int,
    val bookmarksCount: Int
)
