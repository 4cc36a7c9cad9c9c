/*
 * Converts a paging stream of book lists into adapter models by pairing each item with the
 * repository's liked state and a like count, then hands each converted PagingData to the wrapped
 * downstream collector.
 */
package com.lanvedex.androidapp.features.details

import androidx.paging.PagingData
import androidx.paging.map
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListAdapterModel
import kotlinx.coroutines.flow.FlowCollector

class BookListsCollector(
    private val collector: FlowCollector<PagingData<BookListAdapterModel>>,
    private val viewModel: BookDetailsViewModel
) : FlowCollector<PagingData<BookList>> {

    // Wraps each book list with its liked state and like count before passing it on.
    override suspend fun emit(value: PagingData<BookList>) {
        collector.emit(
            value.map { item ->
                BookListAdapterModel(
                    item,
                    viewModel.bookListRepository.isBookListLiked(
                        item.customBooklistId?.toIntOrNull() ?: 0
                    ),
                    item.totalLikes ?: 0
                )
            }
        )
    }
}
