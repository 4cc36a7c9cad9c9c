/*
 * Loads the user's own wishlist and, for family-plan members, a family wishlist, then publishes
 * the outcome as one UI state that starts at Loading. onInitialize fetches both lists at the same
 * time. It then turns the results into tile models with duration text, or into an Empty or Error
 * state when the own list fails. The connection check at the moment of failure decides which
 * fallback is used. onShowBookDetails only reports a book tap to the event tracker and changes no
 * state.
 */
package com.lanvedex.androidapp.features.home.wishlists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.repository.WishlistRepository
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.ConnectionType
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.BookHelper

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Built by Hilt; the repository is internal rather than private, so code in the same module can
 * reach it directly.
 */
@HiltViewModel
class WishlistsViewModel @Inject constructor(
    private val preferences: PreferencesManager,
    private val flavorConfig: FlavorConfigInterface,
    private val connectionHelper: ConnectionHelper,
    private val bookHelper: BookHelper,
    private val accountHelper: AccountHelper,
    private val isBillingAvailableUseCase: IsBillingAvailableUseCase,
    private val eventTracker: EventTracker,
    internal val wishlistRepository: WishlistRepository
) : ViewModel() {
    /**
     * Only this class can change the state, and every path in onInitialize replaces the whole
     * value instead of merging with the previous one.
     */
    private val _state = MutableStateFlow<WishlistsUIState>(WishlistsUIState.Loading)
    val state: StateFlow<WishlistsUIState> = _state.asStateFlow()

    fun onInitialize() {
        viewModelScope.launch {
            // The stored flag and the flavor switch must both hold; a stored value other than true
            // counts as not being in the plan.
            val isInFamilyPlan =
                (preferences.getBooleanPreference("isInFamilyPlan") == true) && flavorConfig.shouldShowFamilyPlan
            // Both fetches start before either is awaited, so they run at the same time inside
            // this coroutine.
            val wishlistDeferred = async {
                wishlistRepository.getWishlist()
            }
            // Null means no family fetch was made, which later yields an empty family list and a
            // family total of zero.
            val familyWishlistDeferred = if (isInFamilyPlan) {
                async {
                    wishlistRepository.getFamilyWishlist()
                }
            } else {
                null
            }
            // Only the own wishlist decides the outcome; if it fails, the family result is never
            // read.
            wishlistDeferred.await()
                .onFailure { exception ->
                    if (connectionHelper.isNetworkAvailable()) {
                        // With a network available, a failed fetch is shown as an empty wishlist
                        // with account and billing details instead of an error.
                        _state.update {
                            WishlistsUIState.Empty(
                                audiobooksCount = bookHelper.getAudiobooksCount(),
                                spotlightContent = emptyList(),
                                isFreeAccount = accountHelper.isFreeAccount,
                                isInAppPurchasesAvailable = isBillingAvailableUseCase(),
                                isAudioLibros = flavorConfig.isAudioLibros
                            )
                        }
                    } else {
                        // hasInternet comes from the connection type, which is a separate check
                        // from isNetworkAvailable above.
                        _state.update {
                            WishlistsUIState.Error(
                                message = exception.message,
                                hasInternet = connectionHelper.getConnectionType() != ConnectionType.None
                            )
                        }
                    }
                }.onSuccess { wishlistResponse ->
                    familyWishlistDeferred?.await()?.getOrNull().let { familyWishlistResponse ->
                        _state.update { wishlistUIState ->
                            WishlistsUIState.Success(
                                items = wishlistResponse.books?.values?.map {
                                    // Each book becomes a tile with its duration text, and a null
                                    // books map gives an empty list; totals arrive as strings and
                                    // go through toIntOrNull, so "12" gives 12 while null or "12a"
                                    // gives 0.
                                    LibraryBookTileModel(
                                        book = it,
                                        durationText = bookHelper.getBookDurationTextForAdapter(it)
                                    )
                                } ?: emptyList(),
                                familyItems = familyWishlistResponse?.books?.values?.map {
                                    // A failed family fetch becomes null through getOrNull, so the
                                    // own list still shows, with empty familyItems and a
                                    // totalFamilyBooks of 0.
                                    LibraryBookTileModel(
                                        book = it,
                                        durationText = bookHelper.getBookDurationTextForAdapter(it)
                                    )
                                } ?: emptyList(),
                                totalBooks = wishlistResponse.totalBooks?.toIntOrNull() ?: 0,
                                totalFamilyBooks = familyWishlistResponse?.totalBooks?.toIntOrNull() ?: 0,
                            )
                        }
                    }
                }
        }
    }

    /**
     * Sends the tap with the given location and a fixed your-books source; this method does not
     * navigate to the details screen.
     */
    fun onShowBookDetails(book: Book, location: String) {
        eventTracker.sendBookTapEvent(
            location,
            book.isFree,
            book.title,
            book.isAbridged,
            book.durationInSeconds,
            book.id,
            book.author,
            EventTracker.SOURCE_YOUR_BOOKS,
            null
        )
    }
}
