/*
 * Pages through the users who follow the logged-in customer.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.network.FollowsService

class FollowersUserListPagingSource(
    private val service: FollowsService
) : PagingSource<Int, FollowUserModel>() {

    /**
     * Returning null makes a refresh start again from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, FollowUserModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FollowUserModel> {
        return try {
            // Keys are item offsets, not page numbers: the first load has no key and starts at 0,
            // and each page moves by PAGE_SIZE (0, 20, 40).
            val offset = params.key ?: 0
            val followers = service.getFollowers(offset, PAGE_SIZE).data?.followers.orEmpty()
            // Only an empty page ends the list. A short page still asks for the next offset, which
            // then comes back empty.
            LoadResult.Page(
                data = followers,
                prevKey = if (offset == 0) null else offset - PAGE_SIZE,
                nextKey = if (followers.isNotEmpty()) offset + PAGE_SIZE else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
