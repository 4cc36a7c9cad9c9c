/*
 * Turns a no-argument click into a popularity sort request passed to the given callback.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import com.lanvedex.base.model.BookListsSort

class SortPopularityAction(
    private val onSortSelected: (BookListsSort) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onSortSelected(BookListsSort.POPULARITY)
    }
}
