/*
 * Forwards a list item's selection toggle, by index, to the view model's book selection handler.
 */
package com.lanvedex.androidapp.features.perks.viprewards

internal class BookSelectionChangeAction(
    private val viewModel: VipRewardsViewModel,
) : (Int, Boolean) -> Unit {
    override fun invoke(index: Int, selected: Boolean) {
        viewModel.onBookSelectionChange(bookId = index, isSelected = selected)
    }
}
