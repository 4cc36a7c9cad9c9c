package com.lanvedex.androidapp.features.perks.memberdeals

import com.lanvedex.base.model.Book

/**
 * Represents the UI state of the BOGO screen.
 */
sealed class BOGOUIState {

    /**
     * Loading state while fetching promotion data
     */
    data object Loading : BOGOUIState()

    /**
     * Success state with promotion books
     */
    data class Success(
        val books: List<Book>,
        val title: String,
        val description: String
    ) : BOGOUIState()

    /**
     * Error state with message
     */
    data class Error(val message: String = "") : BOGOUIState()
}
