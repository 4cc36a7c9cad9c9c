/*
 * Screen state for writing a review: loading, an error with a message, or success holding the book
 * and the user's in-progress ratings, name, anonymity choice and text.
 */
package com.lanvedex.androidapp.features.details.reviews

import com.lanvedex.base.model.Book

sealed class WriteAReviewUIState {
    data object Loading : WriteAReviewUIState()

    data class Success(
        val book: Book,
        val userTitleRating: Double,
        val userNarratorRating: Double,
        val userName: String,
        val isAnonymous: Boolean,
        val reviewText: String
    ) : WriteAReviewUIState()

    data class Error(val message: String = "") : WriteAReviewUIState()
}
