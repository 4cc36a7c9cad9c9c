package com.lanvedex.androidapp.features.perks.memberdeals

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.response.PromotionClaimResponse

/**
 * One-time UI events of the BOGO screen.
 * Examples: show a dialog, show an error message, open book details.
 */
sealed class BOGOUIEvent : Event {

    /**
     * Show subscription reactivation dialog
     */
    data object ShowReactivationDialog : BOGOUIEvent()

    /**
     * Show confirmation dialog
     */
    data class ShowConfirmationDialog(
        val claimData: PromotionClaimResponse
    ) : BOGOUIEvent()

    /**
     * Show promotion claimed success dialog
     */
    data class ShowPromotionClaimedDialog(
        val claimData: PromotionClaimResponse
    ) : BOGOUIEvent()

    /**
     * Navigate to book details screen
     */
    data class BookClick(val book: Book) : BOGOUIEvent()

    /**
     * Show error message
     */
    data class ShowErrorMessage(val message: String = "") : BOGOUIEvent()
}
