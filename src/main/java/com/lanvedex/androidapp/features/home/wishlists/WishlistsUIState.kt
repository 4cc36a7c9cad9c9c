/*
 * What the wishlists tab shows: a spinner, the customer's (and the family's) wishlisted books, the
 * empty-list screen with its offers, or an error with its message.
 */
package com.lanvedex.androidapp.features.home.wishlists

import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.base.model.SpotlightItem

sealed class WishlistsUIState {
    data object Loading : WishlistsUIState()

    data class Success(
        val items: List<LibraryBookTileModel>,
        val familyItems: List<LibraryBookTileModel>,
        val totalBooks: Int,
        val totalFamilyBooks: Int,
    ) : WishlistsUIState()

    data class Empty(
        val audiobooksCount: String,
        val spotlightContent: List<SpotlightItem>,
        val isFreeAccount: Boolean,
        val isInAppPurchasesAvailable: Boolean,
        val isAudioLibros: Boolean,
    ) : WishlistsUIState()

    /**
     * Without internet the screen shows a network prompt instead of the message.
     */
    data class Error(val message: String?, val hasInternet: Boolean) : WishlistsUIState()
}
