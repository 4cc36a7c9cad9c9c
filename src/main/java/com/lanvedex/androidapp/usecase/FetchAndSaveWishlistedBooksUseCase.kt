/*
 * Rebuilds the locally saved wishlist markers from the saved books returned by the repository.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.androidapp.repository.WishlistRepository
import com.lanvedex.base.preferences.PreferencesManager
import javax.inject.Inject

class FetchAndSaveWishlistedBooksUseCase @Inject constructor(
    private val wishlistRepository: WishlistRepository,
    private val preferencesManager: PreferencesManager
) {
    suspend operator fun invoke() {
        // The reset runs after a successful fetch, so a failed fetch keeps the existing markers and
        // an empty wishlist clears them. Each returned book then gets an isSaved_<id> flag set to "1".
        val savedBooks = wishlistRepository.getWishlist().getOrNull() ?: return
        preferencesManager.resetSavedWishlist()
        savedBooks.books?.values?.forEach { book ->
            preferencesManager.setStringPreference("isSaved_${book.id}", "1")
        }
    }
}
