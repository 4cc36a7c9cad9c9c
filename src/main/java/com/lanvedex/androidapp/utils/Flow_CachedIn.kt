package com.lanvedex.androidapp.utils

import androidx.paging.PagingData
import androidx.paging.cachedIn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Cache paging data in a scope if [condition] is met.
 *
 * @param condition Whether to cache
 * @param scope The coroutine scope for caching
 * @return Original flow or cached flow
 */
fun <T : Any> Flow<PagingData<T>>.cachedInIf(
    condition: Boolean,
    scope: CoroutineScope
): Flow<PagingData<T>> =
    if (condition) cachedIn(scope) else this
