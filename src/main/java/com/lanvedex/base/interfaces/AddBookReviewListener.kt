/*
 * Single callback taking a Book, used to display an add-review flow for it.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book

interface AddBookReviewListener {
    fun displayAddReview(book: Book)
}
