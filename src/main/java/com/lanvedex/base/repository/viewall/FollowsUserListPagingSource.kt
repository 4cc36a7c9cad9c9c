/*
 * Pages through the users the logged-in customer follows. As the first page is the authoritative
 * list, its ids replace the stored CUSTOMER_FOLLOWS_LIST that the follow checks read; later pages
 * add theirs.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.network.FollowsService
import com.lanvedex.base.preferences.PreferencesManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FollowsUserListPagingSource(
    private val service: FollowsService,
    private val preferences: PreferencesManager
) : PagingSource<Int, FollowUserModel>() {

    override fun getRefreshKey(state: PagingState<Int, FollowUserModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FollowUserModel> {
        return try {
            val offset = params.key ?: 0
            val follows = service.getFollowing(offset, PAGE_SIZE).data?.follows.orEmpty()
            // Follows without a customerId still appear in the page but add nothing to the stored
            // list.
            val ids = follows.mapNotNull { it.customerId }
            // On the first page the stored list is dropped, so ids of users no longer followed
            // disappear. Later pages read it back, and a missing or unparsable value counts as
            // empty.
            val stored: List<String> = if (offset == 0) emptyList() else
                preferences.getStringPreference(KEY)?.let {
                    runCatching { Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }.getOrNull()
                }.orEmpty()
            // distinct keeps first occurrences, so ids repeated by overlapping pages are written
            // once: stored [a, b] plus page [b, c] gives [a, b, c]. The write happens before the
            // page is returned, even for an empty page.
            preferences.setStringPreference(KEY, Gson().toJson((stored + ids).distinct()))
            LoadResult.Page(
                data = follows,
                prevKey = if (offset == 0) null else offset - PAGE_SIZE,
                nextKey = if (follows.isNotEmpty()) offset + PAGE_SIZE else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val KEY = "CUSTOMER_FOLLOWS_LIST"
    }
}
