/*
 * Holds an immutable snapshot of the browse screen. It combines a paged flow of mixed list items
 * with the search term, the sort options and selected index, the search and sort visibility flags,
 * optional category info and a follow mode. Changes are made by copying with new field values.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.paging.PagingData
import com.lanvedex.androidapp.model.SortingOption
import com.lanvedex.base.model.BrowseItemsInfo
import com.lanvedex.base.model.BrowseItemsType
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.MixedListItem
import kotlinx.coroutines.flow.Flow

data class BrowseBooksUIState(
    val itemsFlow: Flow<PagingData<MixedListItem>>,
    val listType: BrowseItemsType,
    val searchTerm: String,
    val sortingOptionSelectedIndex: Int,
    val sortingOptions: List<SortingOption>,
    val showSearch: Boolean,
    val showSorting: Boolean,
    val categoryInfo: BrowseItemsInfo?,
    val followMode: FollowMode,
)
