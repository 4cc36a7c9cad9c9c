/*
 * Adapts a no-argument action to report the newest sort through the supplied callback.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import com.lanvedex.base.model.BookListsSort

class SortNewestAction(
    private val onSortSelected: (BookListsSort) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onSortSelected(BookListsSort.NEWEST)
    }
}
