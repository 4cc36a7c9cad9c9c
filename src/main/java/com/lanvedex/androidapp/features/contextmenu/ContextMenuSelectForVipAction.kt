/*
 * Writes a VIP selection result into the view model's shared state flow and recomputes whether the
 * select-for-VIP button may show.
 */
package com.lanvedex.androidapp.features.contextmenu

import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.update

private class ContextMenuSelectForVipAction(
    private val book: Book,
    private val model: ContextMenuBookViewModel
) {
    // Refreshes the VIP selection flags in the menu state.
    suspend operator fun invoke(index: Int, selected: Boolean) {
        // update may rerun this lambda when writes race. Index 0 or -1 passes true, and index 2
        // passes false.
        model._state.update {
            it.copy(
                isSelectedForVip = selected,
                canShowSelectForVipButton = model.canShowSelectForVipButton(book, index <= 0)
            )
        }
    }
}
