/*
 * Sort-selection callback that accepts any sort and does nothing with it.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import com.lanvedex.base.model.BookListsSort

internal object PreviewSortSelected : (BookListsSort) -> Unit {

    override fun invoke(sort: BookListsSort) = Unit
}
