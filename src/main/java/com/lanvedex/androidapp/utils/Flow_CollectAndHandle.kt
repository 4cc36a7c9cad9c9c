package com.lanvedex.androidapp.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Collects paging data as lazy items and handles load states.
 *
 * The mediator load states are used when present, otherwise the source load states.
 *
 * @param handleLoadStates Callback to handle load state changes
 * @return Lazy paging items
 */
@Composable
fun <T : Any> Flow<PagingData<T>>.collectAndHandleState(
    handleLoadStates: (LoadStates) -> Job
): LazyPagingItems<T> {
    val items = collectAsLazyPagingItems()
    // The mediator states are null when no RemoteMediator is attached, so the source states stand
    // in for them.
    val loadState = items.loadState.mediator ?: items.loadState.source
    // Keyed on the load states, so the handler runs again on every change and an earlier run is
    // cancelled.
    LaunchedEffect(loadState) { handleLoadStates(loadState) }
    return items
}
