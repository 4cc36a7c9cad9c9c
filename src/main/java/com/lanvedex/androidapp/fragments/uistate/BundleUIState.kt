package com.lanvedex.androidapp.fragments.uistate

import com.lanvedex.androidapp.viewmodel.BundleViewModel

/**
 * State for Bundle claim UI flow.
 */
sealed class BundleUIState {
    /**
     * Initializing - claim data not yet available.
     */
    object Initializing : BundleUIState()

    /**
     * Confirmation dialog showing.
     *
     * @param claimData The claim data
     */
    data class ShowingConfirmationDialog(
        val claimData: BundleViewModel.ClaimData
    ) : BundleUIState()

    /**
     * Execution dialog showing.
     *
     * @param claimData The claim data
     */
    data class ShowingExecutionDialog(
        val claimData: BundleViewModel.ClaimData
    ) : BundleUIState()

    /**
     * Error state.
     *
     * @param message Error message to display
     */
    data class Error(
        val message: String = ""
    ) : BundleUIState()
}
