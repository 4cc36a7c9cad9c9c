/*
 * A cold flow that subscribes to the upstream book-list paging flow on every collect call and
 * routes each emission through a BookListsCollector, so the caller only receives converted adapter
 * models.
 */
package com.lanvedex.androidapp.features.details

import androidx.paging.PagingData
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListAdapterModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookListsFlow(
    private val upstream: Flow<PagingData<BookList>>,
    private val viewModel: BookDetailsViewModel
) : Flow<PagingData<BookListAdapterModel>> {

    override suspend fun collect(collector: FlowCollector<PagingData<BookListAdapterModel>>) {
        upstream.collect(BookListsCollector(collector, viewModel))
    }
}
