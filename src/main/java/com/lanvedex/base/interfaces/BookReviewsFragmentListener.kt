/*
 * Lets the reviews screen ask its host to show reviews for an alternative abridgment.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book

interface BookReviewsFragmentListener {
    fun displayBookReviewsForAlternativeAbridgment(book: Book)
}
