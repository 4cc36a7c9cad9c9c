package com.lanvedex.androidapp.fragments.uistate

import com.lanvedex.androidapp.viewmodel.BundleViewModel

/**
 * State of the G2 VIP rewards claim flow (viewmodel/VIPRewardsViewModel): Loading while the
 * promotion loads, Success once its books are shown, AlreadyClaimed when the promotion was claimed
 * before, the two claim dialogs, and Error (isConnectionError for failed or refused redeem calls).
 */
sealed class VIPRewardsUIState {
    object Loading : VIPRewardsUIState()

    object Success : VIPRewardsUIState()

    object AlreadyClaimed : VIPRewardsUIState()

    data class ShowingConfirmationDialog(
        val claimData: BundleViewModel.ClaimData
    ) : VIPRewardsUIState()

    data class ShowingExecutionDialog(
        val claimData: BundleViewModel.ClaimData
    ) : VIPRewardsUIState()

    data class Error(
        val message: String = "",
        val isConnectionError: Boolean = false
    ) : VIPRewardsUIState()
}
