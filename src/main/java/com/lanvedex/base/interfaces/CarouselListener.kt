package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book

interface CarouselListener {
    /**
     * Many positional arguments share types; callers must pass them in declared order to avoid
     * silent swaps.
     */
    fun onShowCarouselFragment(
        title: String,
        link: String,
        categoryId: Int,
        sortMode: String,
        positionToCenter: Int,
        bookIdToCenter: Int,
        seriesPosition: Int,
        bookList: ArrayList<Book>,
        totalBooksInTheLink: Int,
        categoryName: String,
        categoryText: String,
        categoryType: String,
        book: Book
    )
}
