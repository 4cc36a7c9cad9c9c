package com.lanvedex.base.interfaces

import com.lanvedex.base.model.UserBookList

interface BookListContextMenuListener {
    /**
     * isLiked may be null, so implementations must handle an unknown liked state.
     */
    fun showContextMenuForBookList(listener: BookListContextMenuClickListener, userBookList: UserBookList, isLiked: Boolean?)
}
