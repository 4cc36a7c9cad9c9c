/*
 * Groups a grid's title and sorting option with a flow that emits paged book tiles.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.paging.PagingData

import com.lanvedex.base.model.ui.BookTileUIModel

import kotlinx.coroutines.flow.Flow

data class BookGridUIModel(
    val title: String,
    val items: Flow<PagingData<BookTileUIModel>>,
    val sortingOptions: CategorySortingOption,
)
