/*
 * With any book selected in the captured Success state, asks the view model to check redemption;
 * with none, opens the pick-more-books dialog.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.MutableState

internal class CheckRedeemAction(
    private val state: VIPRewardsUIState,
    private val viewModel: VIPRewardsViewModel,
    private val showPickMoreBooksDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A state other than Success makes this cast throw.
        if ((state as VIPRewardsUIState.Success).selectedBookIds.isNotEmpty()) {
            viewModel.onCheckRedeemPromotionState()
        } else {
            showPickMoreBooksDialog.value = true
        }
    }
}
