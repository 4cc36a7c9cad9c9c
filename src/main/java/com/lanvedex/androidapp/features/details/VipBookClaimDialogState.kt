/*
 * Holds whether a VIP book claim dialog is visible, plus its book and claim response; empty()
 * returns the hidden state with both nulls.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book
import com.lanvedex.base.network.response.PromotionClaimResponse

data class VipBookClaimDialogState(
    var isVisible: Boolean,
    var book: Book?,
    var claimData: PromotionClaimResponse?,
) {
    companion object {
        fun empty() = VipBookClaimDialogState(
            isVisible = false,
            book = null,
            claimData = null,
        )
    }
}
