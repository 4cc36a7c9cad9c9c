/*
 * Wraps VipRewardsViewModel.onBookSelectionChange as an (Int, Boolean) -> Unit function,
 * forwarding both arguments.
 */
package com.lanvedex.androidapp.features.perks.viprewards

internal class BookSelectionChangeReference(private val receiver: VipRewardsViewModel) :
    Function2<Int, Boolean, Unit> {
    override fun invoke(p1: Int, p2: Boolean) {
        receiver.onBookSelectionChange(p1, p2)
    }
}
