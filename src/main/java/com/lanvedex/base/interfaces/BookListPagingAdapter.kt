/*
 * Lets an adapter update the liked state of the item at a position.
 */
package com.lanvedex.base.interfaces

interface BookListPagingAdapter {
    fun updateLikedStateForItem(position: Int, liked: Boolean)
}
