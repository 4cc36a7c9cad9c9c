/*
 * Drives the bundle deal screen: loads the promotion's books, keeps the user's pick of up to
 * bookLimit books, checks and redeems the promotion for that pick, and adds the picked books to
 * the user's books once redeemed.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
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

/**
 * Holds one BundleUIState that moves from Loading to Success or Error. The user's pick lives only
 * inside Success.selectedBookIds. The check and redeem calls each read the pick as it stands when
 * they launch, and a reload through onRefresh drops it.
 */
@HiltViewModel
class BundleViewModel @Inject constructor(
    private val addBookToUserBooksUseCase: AddBookToUserBooksUseCase,
    private val eventTracker: EventTracker,
    private val promotionsRepository: PromotionsRepository,
    private val preferences: PreferencesManager,
    private val accountHelper: AccountHelper,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val _state = MutableStateFlow<BundleUIState>(BundleUIState.Loading)
    val state: StateFlow<BundleUIState> = _state.asStateFlow()
    /**
     * Each event is sent from inside viewModelScope.launch. With the default capacity a send
     * suspends until a collector takes the event, and each event reaches only one receiver.
     */
    val event = Channel<BundleUIEvent>()

    /**
     * If the argument is missing, the id is empty, and that empty id is still passed to every
     * repository call below.
     */
    private val promotionId: String = savedStateHandle.get<String>(BundleFragment.KEY_PROMOTION_ID) ?: ""

    fun onInitialize() {
        // A promotion already on screen keeps its pick when the screen initializes again. Loading
        // and Error both load again.
        if (_state.value is BundleUIState.Success) return
        load()
    }

    /**
     * Reloads the promotion and clears the pick, for example after a claim.
     */
    fun onRefresh() {
        // Resetting to Loading discards the old Success, so the pick is cleared before the new
        // data arrives.
        _state.value = BundleUIState.Loading
        load()
    }

    private fun load() {
        viewModelScope.launch {
            // The books keep the order of the promoBooks keys, and null entries are dropped. For
            // example, keys {2: B, 1: A, 3: null} give [A, B]. bookLimit "3" becomes 3, and a
            // non-numeric limit becomes 0, which blocks every pick.
            promotionsRepository.getMemberDealById(promotionId)
                .onSuccess { promotion ->
                    _state.value = BundleUIState.Success(
                        promotionName = promotion.promotionName,
                        books = promotion.promoBooks.toSortedMap().values.filterNotNull(),
                        title = promotion.promoHeaderTitle,
                        description = promotion.description,
                        selectedBookIds = emptySet(),
                        selectionLimit = promotion.bookLimit.toIntOrNull() ?: 0,
                    )
                }
                .onFailure { _state.value = BundleUIState.Error(it.message ?: "") }
        }
    }

    fun onBookClick(book: Book, menuLocation: String) {
        viewModelScope.launch {
            // The tap is tracked first with the "deals_bundle" source. The navigation event is
            // sent after it.
            eventTracker.sendBookTapEvent(
                menuLocation, book.isFree, book.title, book.isAbridged, book.durationInSeconds,
                book.id, book.author, "deals_bundle", null,
            )
            event.send(BundleUIEvent.BookClick(book))
        }
    }

    /**
     * Adds or removes a book from the pick; a pick already at the limit takes no more books.
     */
    fun onBookSelectionChange(bookId: Int, isSelected: Boolean) {
        // update re-runs the lambda if the state changed at the same time. Any state other than
        // Success passes through unchanged.
        _state.update { state ->
            if (state !is BundleUIState.Success) return@update state
            // Take limit 2 with a pick of {5, 7}. Selecting 9 keeps {5, 7}, and deselecting 5
            // gives {7}. Removing an id that isn't picked, or adding one already picked, leaves
            // the set as it is.
            val ids = when {
                !isSelected -> state.selectedBookIds - bookId
                state.selectedBookIds.size < state.selectionLimit -> state.selectedBookIds + bookId
                else -> state.selectedBookIds
            }
            state.copy(selectedBookIds = ids)
        }
    }

    /**
     * A snapshot of the pick, which is empty unless the state is Success.
     */
    private fun selectedIds(): List<Int> =
        (_state.value as? BundleUIState.Success)?.selectedBookIds?.toList().orEmpty()

    fun onCheckRedeemPromotionState() {
        viewModelScope.launch {
            promotionsRepository.checkRedeemPromotionState(promotionId, selectedIds())
                .onSuccess { event.send(BundleUIEvent.ShowConfirmationDialog(it)) }
                .onFailure { event.send(BundleUIEvent.ShowErrorMessage(it.message ?: "")) }
        }
    }

    fun onRedeemPromotion() {
        viewModelScope.launch {
            eventTracker.sendAddOrRedeemCreditsPromotionEvent(promotionId = promotionId)
            // A missing numCredits preference counts as zero credits.
            val numCredits = preferences.getIntPreference("numCredits") ?: 0
            // A cancelled account without credits must reactivate before it can redeem.
            if (accountHelper.isAccountCancelled && numCredits == 0) {
                event.send(BundleUIEvent.ShowReactivationDialog)
                return@launch
            }
            // The state is captured before the network call. The books added afterwards are the
            // ones picked when the redeem began, even if the state changes while it runs.
            val success = _state.value as? BundleUIState.Success
            promotionsRepository.redeemPromotion(promotionId, selectedIds())
                .onSuccess { response ->
                    eventTracker.logCrashlytics(CrashlyticsLog.ClaimedMemberDeal(success?.promotionName ?: ""))
                    // Books are added in promotion order, and only those whose id is in the
                    // captured pick.
                    success?.books?.filter { it.id in success.selectedBookIds }?.forEach { addBookToUserBooksUseCase(it) }
                    event.send(BundleUIEvent.ShowPromotionClaimedDialog(response))
                }
                .onFailure { event.send(BundleUIEvent.ShowErrorMessage(it.message ?: "")) }
        }
    }

    override fun onCleared() {
        // Closing the channel ends the collectors' receive loops once the view model is cleared.
        event.close()
        super.onCleared()
    }
}
