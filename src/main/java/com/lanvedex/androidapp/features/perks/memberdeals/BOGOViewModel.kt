/*
 * Drives a screen for a buy-one-get-one member deal whose id comes from the "promotionId"
 * saved-state argument. onInitialize loads the promotion into a state flow that moves from Loading
 * to Success or Error. The other handlers turn user actions into one-off events sent through a
 * channel for the UI to collect. Redeeming first diverts cancelled accounts with zero credits to
 * reactivation, then calls the repository. When the screen holds a Success state, it adds each
 * loaded book to the user's books and shows the claimed dialog, so it depends on onInitialize
 * having succeeded.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Promotion
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.PromotionClaimResponse
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.PromotionsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BOGOViewModel @Inject constructor(
    private val addBookToUserBooksUseCase: AddBookToUserBooksUseCase,
    private val promotionsRepository: PromotionsRepository,
    private val eventTracker: EventTracker,
    private val preferences: PreferencesManager,
    private val accountHelper: AccountHelper,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Starts in Loading, and only onInitialize replaces it.
     */
    private val _state = MutableStateFlow<BOGOUIState>(BOGOUIState.Loading)
    val state: StateFlow<BOGOUIState> = _state.asStateFlow()
    /**
     * A default Channel has no buffer, so each send suspends until the UI receives it; onCleared
     * closes it.
     */
    val event = Channel<BOGOUIEvent>()

    /**
     * A missing argument becomes an empty id, which is passed to the repository unchanged.
     */
    private val promotionId: String = savedStateHandle.get<String>("promotionId") ?: ""
    /**
     * Set on a successful load and read only for the crash log when a deal is claimed.
     */
    private var promotionName: String = ""

    fun onInitialize() {
        // Repeat calls keep an already loaded Success, while Loading and Error states fetch again.
        if (_state.value is BOGOUIState.Success) return

        viewModelScope.launch {
            val result = promotionsRepository.getMemberDealById(promotionId)
            if (result.isSuccess) {
                val promotion: Promotion = result.getOrThrow()
                // toSortedMap orders entries by key, so the list follows key order rather than the
                // map's iteration order; null books are dropped in the state below.
                val promoBooks: List<Book?> = promotion.promoBooks.toSortedMap().values.toList()

                promotionName = promotion.promotionName

                _state.update { BOGOUIState.Success(books = promoBooks.filterNotNull(), promotionName, promotion.description) }
            }

            // A failure replaces the state with Error, using an empty string when the exception
            // has no message.
            result.exceptionOrNull()?.let { exception ->
                _state.update { BOGOUIState.Error(exception.message ?: "") }
            }
        }
    }

    fun onBookClick(book: Book, menuLocation: String) {
        viewModelScope.launch {
            eventTracker.sendBookTapEvent(
                menuLocation = menuLocation,
                isFreeBook = book.isFree,
                title = book.title,
                abridged = book.isAbridged,
                duration = book.durationInSeconds,
                bookId = book.id,
                author = book.author,
                source = "deals_BOGO",
                location = null
            )
            // This is sent only after the tap event call returns, so the UI sees the click after
            // tracking.
            event.send(BOGOUIEvent.BookClick(book = book))
        }
    }

    fun onCheckRedeemPromotionState() {
        viewModelScope.launch {
            val result = promotionsRepository.checkRedeemPromotionState(promotionId = promotionId)
            if (result.isSuccess) {
                val response = result.getOrThrow()
                // The response is re-wrapped with its fifth field set to null.
                event.send(BOGOUIEvent.ShowConfirmationDialog(PromotionClaimResponse(
                    response.claimLabel,
                    response.claimMessage,
                    response.confirmLabel,
                    response.cancelLabel,
                    null,
                    response.message,
                )))
            }
            result.exceptionOrNull()?.let { exception ->
                event.send(BOGOUIEvent.ShowErrorMessage(exception.message ?: ""))
            }
        }
    }

    fun onRedeemPromotion() {
        viewModelScope.launch {
            eventTracker.sendAddOrRedeemCreditsPromotionEvent(promotionId = promotionId)
            val numCredits = preferences.getIntPreference("numCredits") ?: 0
            // A missing credits preference counts as zero, so a cancelled account without stored
            // credits never reaches the repository.
            if (accountHelper.isAccountCancelled && numCredits == 0) {
                event.send(BOGOUIEvent.ShowReactivationDialog)
                return@launch
            }
            val result = promotionsRepository.redeemPromotion(promotionId = promotionId)
            if (result.isSuccess) {
                val response = result.getOrThrow()
                eventTracker.logCrashlytics(CrashlyticsLog.ClaimedMemberDeal(promotionName))
                // Books come from the loaded state, so outside Success the claim completes without
                // adding books or showing a dialog.
                if (_state.value is BOGOUIState.Success) {
                    val promotion = (_state.value as BOGOUIState.Success)
                    // Add every book of the promotion to the user's books
                    promotion.books.forEach { book ->
                        addBookToUserBooksUseCase(book)
                    }
                    event.send(BOGOUIEvent.ShowPromotionClaimedDialog(
                        PromotionClaimResponse(
                        response.claimLabel,
                        response.claimMessage,
                        response.confirmLabel,
                        response.cancelLabel,
                        null,
                        response.message,
                    )))
                }
            }
            // A Result is either success or failure, so only one of these branches sends an event.
            result.exceptionOrNull()?.let { exception ->
                event.send(BOGOUIEvent.ShowErrorMessage(exception.message ?: ""))
            }
        }
    }

    override fun onCleared() {
        // Closing the channel ends the UI's collection and makes any later send throw.
        event.close()
        super.onCleared()
    }
}
