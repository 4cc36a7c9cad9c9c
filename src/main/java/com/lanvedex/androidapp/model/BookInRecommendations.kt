/*
 * Up to three recommended books with per-book ratings, a darkened flag and expansion state.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.model.Book

class BookInRecommendations {
    var book1: Book? = null
    var book2: Book? = null
    var book3: Book? = null

    var isExpanded: Boolean = false
        private set
    var bookExpanded: Int = 0
        private set

    var book1Rating: Int = 0
    var book2Rating: Int = 0
    var book3Rating: Int = 0

    var isDarkened: Boolean = false

    /**
     * This is the only writer of both expansion fields, which have private setters.
     */
    fun setExpanded(expanded: Boolean, bookNumber: Int) {
        isExpanded = expanded
        bookExpanded = bookNumber
    }
}
