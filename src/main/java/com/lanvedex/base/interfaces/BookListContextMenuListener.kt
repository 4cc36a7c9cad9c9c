package com.lanvedex.base.interfaces

import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.UserBookList

interface BookListContextMenuListener {
    /**
     * isLiked and followMode may be null, so implementations must handle an unknown liked or
     * follow state.
     */
    fun showContextMenuForBookList(listener: BookListContextMenuClickListener?, bookList: UserBookList?, isLiked: Boolean?, followMode: FollowMode? = null)
}
