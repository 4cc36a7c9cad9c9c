/*
 * Lets the review-writing screen ask its host to open the form for an alternative abridgment.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book

interface WriteAReviewFragmentListener {
    fun displayWriteAReviewForAlternativeAbridgment(book: Book)
}
