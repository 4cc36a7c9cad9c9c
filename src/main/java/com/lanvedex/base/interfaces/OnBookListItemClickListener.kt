/*
 * Handles taps on a book list row and on its like control, with the row position.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.BookList

interface OnBookListItemClickListener {
    fun onClick(bookList: BookList)
    fun onLikeClick(liked: Boolean, bookListId: Int, position: Int)
}
