/*
 * Holds an optional book, null by default, together with a required follow-user list mode.
 */
package com.lanvedex.androidapp.features.follows

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowUserListMode

data class FollowUserListUIModel(
    val book: Book? = null,
    val mode: FollowUserListMode
)
