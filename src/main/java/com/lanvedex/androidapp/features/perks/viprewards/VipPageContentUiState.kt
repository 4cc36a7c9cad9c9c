/*
 * Models the VIP page as loading, failed, or loaded with a VipPageContentUiModel.
 */
package com.lanvedex.androidapp.features.perks.viprewards

sealed class VipPageContentUiState {
    data class Success(val content: VipPageContentUiModel) : VipPageContentUiState()
    data object Error : VipPageContentUiState()
    data object Loading : VipPageContentUiState()
}
