/*
 * Holds the optional book that a user list is opened for.
 */
package com.lanvedex.androidapp.features.userlist

import com.lanvedex.base.model.Book

data class UserListUIModel(val book: Book? = null)
