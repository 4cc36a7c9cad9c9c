/*
 * Callback that receives an updated count of rated books.
 */
package com.lanvedex.androidapp.interfaces

interface BookSelectorCountUpdateListener {
    fun updateRatedBooksCount(numBooksRated: Int)
}
