/*
 * Holds everything a book list details screen draws in one value: the list's text and owner, its
 * books and covers, like, ownership and visibility flags, and edit, update and create progress.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookCover
import com.lanvedex.base.model.Profile

/**
 * All sixteen fields are vals, so a change means building a new value with copy. Equality compares
 * every field.
 */
data class UserBookListDetailsUIState(
    val books: List<Book>,
    val listLabel: String,
    val listByLabel: String,
    val profileImageUrl: String?,
    val listDescription: String,
    val likeCount: Int,
    val numberOfBooks: Int,
    val isListLiked: Boolean,
    val isInEditMode: Boolean,
    val customerId: String?,
    val userList: Profile?,
    val isOwnList: Boolean,
    val isListPublic: Boolean,
    val bookCovers: List<BookCover>,
    val isUpdatingList: Boolean,
    val isCreatingList: Boolean
)
