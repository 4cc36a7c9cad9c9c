package com.lanvedex.androidapp.utils

import androidx.paging.PagingData
import androidx.paging.map

import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps user book list pages to list rows, as UserBookListAdapterPagingSource does.
 *
 * @param favoriteIds Ids of the lists the customer likes
 * @return Pages of rows with liked status and like count
 */
fun Flow<PagingData<UserBookList>>.toAdapterModel(favoriteIds: List<Int>): Flow<PagingData<BookListAdapterModel>> =
    map { page ->
        page.map { list ->
            BookListAdapterModel(
                list, favoriteIds.contains(list.customBooklistId?.toIntOrNull() ?: 0), list.totalLikes ?: 0
            )
        }
    }
