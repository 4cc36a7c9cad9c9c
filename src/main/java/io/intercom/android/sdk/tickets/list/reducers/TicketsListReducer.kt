/*
 * Turns the ticket list's paging snapshot and load states into one screen state during
 * composition. Loaded rows take priority, then a refresh error, then a refresh in progress, and
 * otherwise the list is empty. Every state carries the same space title. Error states hold retry
 * or refresh callbacks so the UI can restart loading.
 */
package io.intercom.android.sdk.tickets.list.reducers

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.models.EmptyState
import io.intercom.android.sdk.models.Space
import io.intercom.android.sdk.tickets.list.data.TicketsScreenUiState
import io.intercom.android.sdk.tickets.list.ui.TicketRowData
import java.io.IOException

@Composable
fun LazyPagingItems<TicketRowData>.reduceToTicketsScreenUiState(
    appConfigProvider: () -> AppConfig = { Injector.get().appConfigProvider.get() },
): TicketsScreenUiState {
    // The tickets space label from app config is used when present; the resource title is only a
    // fallback when it returns null.
    val spaceString = appConfigProvider().getSpaceLabelIfExists(Space.Type.TICKETS)
        ?: stringResource(id = R.string.intercom_tickets_space_title)
    return when {
        // Checking rows first keeps tickets already shown on screen even if a later refresh or
        // append fails.
        itemSnapshotList.size != 0 -> {
            val isLoadingAppend = loadState.append is LoadState.Loading
            val appendLoadState = loadState.append as? LoadState.Error
            val loadMoreErrorState = appendLoadState?.let {
                // An IOException is treated as retryable, so the state offers an action that calls
                // retry() for the failed page; other errors show no action.
                if (it.error is IOException) {
                    ErrorState.WithCTA(
                        onCtaClick = { retry() }
                    )
                } else {
                    ErrorState.WithoutCTA()
                }
            }
            TicketsScreenUiState.Content(
                items = this,
                isLoadingMore = isLoadingAppend,
                loadMoreErrorState = loadMoreErrorState,
                spaceTitle = spaceString
            )
        }
        // Reached only with no rows, so a failed first load shows a full-screen error.
        loadState.refresh is LoadState.Error -> {
            val errorState = loadState.refresh as LoadState.Error
            // Here the action calls refresh(), which reloads the list from the start.
            if (errorState.error is IOException) {
                TicketsScreenUiState.Error(
                    errorState = ErrorState.WithCTA(
                        titleRes = R.string.intercom_failed_to_load_tickets,
                        onCtaClick = { refresh() }
                    ),
                    spaceTitle = spaceString
                )
            } else {
                TicketsScreenUiState.Error(
                    errorState = ErrorState.WithoutCTA(
                        titleRes = R.string.intercom_failed_to_load_tickets
                    ),
                    spaceTitle = spaceString
                )
            }
        }
        loadState.refresh is LoadState.Loading -> {
            TicketsScreenUiState.Initial(spaceTitle = spaceString)
        }
        else -> {
            // With no rows, no refresh error and no refresh loading, loading has finished with
            // nothing to show.
            val emptyState = EmptyState(
                title = stringResource(R.string.intercom_tickets_empty_state_title),
                text = stringResource(R.string.intercom_tickets_empty_state_text)
            )
            TicketsScreenUiState.Empty(
                emptyState = emptyState,
                spaceTitle = spaceString
            )
        }
    }
}
