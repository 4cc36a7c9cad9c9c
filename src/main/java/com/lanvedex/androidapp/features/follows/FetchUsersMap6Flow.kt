/*
 * Exposes an upstream paged stream of user rows with each emitted snapshot routed through
 * FetchUsersMap6Collector, which adds separator rows.
 */
package com.lanvedex.androidapp.features.follows

import androidx.paging.PagingData
import com.lanvedex.base.model.FollowUserAdapterModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchUsersMap6Flow(
    val flow: Flow<PagingData<FollowUserAdapterModel>>,
    val followUserListViewModel: FollowUserListViewModel
    ) : Flow<PagingData<FollowUserAdapterModel>> {

    /**
     * Each call collects upstream anew, with a fresh wrapper around this collector.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<FollowUserAdapterModel>>) {
        flow.collect(FetchUsersMap6Collector(collector, followUserListViewModel))
    }
}
