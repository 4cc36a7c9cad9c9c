/*
 * Adds separator rows chosen by the view model to each paging snapshot and passes the result
 * downstream.
 */
package com.lanvedex.androidapp.features.follows

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import com.lanvedex.base.model.FollowUserAdapterModel
import kotlinx.coroutines.flow.FlowCollector

class FetchUsersMap2Collector(
    val collector: FlowCollector<PagingData<FollowUserAdapterModel>>,
    val followUserListViewModel: FollowUserListViewModel
    ) :
    FlowCollector<PagingData<FollowUserAdapterModel>> {
    override suspend fun emit(value: PagingData<FollowUserAdapterModel>) {
       // Called for each adjacent row pair; previous is null at the list start, next is null at
       // its end, and a null result adds no separator.
       val userData= value.insertSeparators { previous: FollowUserAdapterModel?, next: FollowUserAdapterModel? ->
           followUserListViewModel.setSeparators(previous,next)
        }
this.collector.emit(userData)
    }
}
