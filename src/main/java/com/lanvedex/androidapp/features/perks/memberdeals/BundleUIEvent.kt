/*
 * Defines the one-off events of the bundle screen as a sealed hierarchy, so a when over them can
 * be exhaustive. Both claim dialogs carry a PromotionClaimResponse, while reactivation needs no
 * data.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.response.PromotionClaimResponse

sealed class BundleUIEvent : Event {
    data class BookClick(val book: Book) : BundleUIEvent()
    data class ShowErrorMessage(val message: String = "") : BundleUIEvent()
    data class ShowConfirmationDialog(val claimData: PromotionClaimResponse) : BundleUIEvent()
    data class ShowPromotionClaimedDialog(val claimData: PromotionClaimResponse) : BundleUIEvent()
    data object ShowReactivationDialog : BundleUIEvent()
}
