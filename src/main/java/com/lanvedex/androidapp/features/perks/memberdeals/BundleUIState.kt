/*
 * Represents a bundle screen as exactly one of loading, failure with optional message, or loaded
 * books with the current selection.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import com.lanvedex.base.model.Book

sealed class BundleUIState {
    data object Loading : BundleUIState()
    data class Error(val message: String? = null) : BundleUIState()
    /**
     * Selected ids form a Set, so duplicates cannot occur.
     */
    data class Success(
        val promotionName: String,
        val books: List<Book>,
        val title: String,
        val description: String,
        val selectedBookIds: Set<Int>,
        val selectionLimit: Int
    ) : BundleUIState()
}
