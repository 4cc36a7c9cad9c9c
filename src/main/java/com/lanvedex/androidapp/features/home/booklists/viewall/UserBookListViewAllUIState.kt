/*
 * Holds one snapshot of the view-all screen: the paged book-list stream, the list type, the sort
 * order, and whether search is offered.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.paging.PagingData
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import kotlinx.coroutines.flow.Flow

data class UserBookListViewAllUIState(
    val listsFlow: Flow<PagingData<BookListAdapterModel>>,
    val type: BookListsType,
    val sort: BookListsSort,
    val canSearch: Boolean
)
