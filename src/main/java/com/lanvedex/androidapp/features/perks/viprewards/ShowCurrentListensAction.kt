/*
 * Refreshes the view model first, then runs the caller's callback for showing current listens.
 */
package com.lanvedex.androidapp.features.perks.viprewards

internal class ShowCurrentListensAction(
    private val viewModel: VipRewardsViewModel,
    private val onShowCurrentListens: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.onRefresh()
        onShowCurrentListens()
    }
}
