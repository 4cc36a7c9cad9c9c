/*
 * The VIP rewards screen is either loading, failed with a message, or loaded with a
 * VipRewardsUiModel.
 */
package com.lanvedex.androidapp.features.perks.viprewards

sealed class VipRewardsUiState {
    data object Loading : VipRewardsUiState()
    data class Error(val message: String = "") : VipRewardsUiState()
    data class Success(val uiModel: VipRewardsUiModel) : VipRewardsUiState()
}
