/*
 * Describes what a book-details screen opens with: a single book, given whole or by id, or a
 * carousel of books, given as a list or by category id.
 */
package com.lanvedex.base.model.ui

import com.lanvedex.base.model.Book
import java.util.ArrayList

/**
 * Each variant forwards its own showInstaCredit into this shared flag, so callers can read it
 * without first matching on the variant.
 */
sealed class BookDetailsUIModel(val showInstaCreditDialog: Boolean = false) {
    data class SingleBook(
        val book: Book,
        val showInstaCredit: Boolean = false,
        val categoryName: String = "",
    ) : BookDetailsUIModel(showInstaCreditDialog = showInstaCredit)
    data class SingleBookWithId(
        val bookId: Int,
        val showInstaCredit: Boolean = false,
    ) : BookDetailsUIModel(showInstaCreditDialog = showInstaCredit)
    data class Carousel(
        val books: ArrayList<Book>,
        val categoryId: Int,
        val categoryType: String,
        val categoryName: String,
        val categoryText: String,
        val startingPosition: Int,
        val showInstaCredit: Boolean = false,
    ) : BookDetailsUIModel(showInstaCreditDialog = showInstaCredit)
    /**
     * Carries no book list, only the category fields and a starting book id.
     */
    data class CarouselWithCategoryId(
        val categoryId: Int,
        val categoryType: String,
        val categoryName: String,
        val categoryText: String,
        val startingPosition: Int,
        val startingBookId: Int,
        val showInstaCredit: Boolean = false,
    ) : BookDetailsUIModel(showInstaCreditDialog = showInstaCredit)
}
