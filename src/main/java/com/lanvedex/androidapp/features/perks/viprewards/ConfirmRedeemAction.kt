/*
 * Confirms redemption by swapping the confirmation dialog for the loading dialog, then asking the
 * view model to redeem the promotion.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.MutableState

internal class ConfirmRedeemAction(
    private val viewModel: VipRewardsViewModel,
    private val showConfirmationDialog: MutableState<Boolean>,
    private val showLoadingDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmationDialog.value = false
        showLoadingDialog.value = true
        viewModel.onRedeemPromotion()
    }
}
