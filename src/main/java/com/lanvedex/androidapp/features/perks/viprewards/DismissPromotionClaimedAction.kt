/*
 * Hides the promotion-claimed dialog flag, then triggers a view model refresh so the screen
 * reloads its rewards state.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.MutableState

internal class DismissPromotionClaimedAction(
    private val viewModel: VipRewardsViewModel,
    private val showPromotionClaimedDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPromotionClaimedDialog.value = false
        viewModel.onRefresh()
    }
}
