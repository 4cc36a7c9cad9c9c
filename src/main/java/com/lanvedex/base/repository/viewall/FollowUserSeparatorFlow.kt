/*
 * Adds header separators between neighbouring adapter models in each paged emission and passes the
 * result downstream. It takes FollowUserPagingFlow's output type, so it can be chained after it.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import com.lanvedex.base.model.FollowUserAdapterModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FollowUserSeparatorFlow(
    private val source: Flow<PagingData<FollowUserAdapterModel>>,
    private val repository: FollowsRepository,
) : Flow<PagingData<FollowUserAdapterModel>> {
    /**
     * The before value is null at the start of the list and after is null at its end. A null from
     * addHeaderItem adds no separator.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<FollowUserAdapterModel>>) =
        source.collect { models ->
            val seperatorList = models.insertSeparators { before, after ->
                repository.addHeaderItem(before, after)
            }
            collector.emit(seperatorList)
        }
}
