package com.lanvedex.androidapp.features.perks.viprewards

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.response.PromotionClaimResponse

/**
 * One-shot UI events for the VIP rewards screen.
 */
sealed class VipRewardsUiEvent : Event {
    /** Show the claim confirmation dialog for [claimData]. */
    data class ShowConfirmationDialog(val claimData: PromotionClaimResponse) : VipRewardsUiEvent()

    /** User tapped a book tile. */
    data class BookClick(val book: Book) : VipRewardsUiEvent()

    /** Show the post-claim "promotion claimed" dialog. */
    data class ShowPromotionClaimedDialog(val claimData: PromotionClaimResponse) : VipRewardsUiEvent()

    /** Show the "subscribe now" dialog. */
    data object ShowSubscribeNowDialog : VipRewardsUiEvent()

    /** Show the generic error dialog with the supplied [message]. */
    data class ShowErrorMessage(val message: String = "") : VipRewardsUiEvent()
}
