/*
 * Turns the current paging snapshot of conversations into a single InboxUiState for the inbox
 * screen. It first builds one top bar state that every outcome shares. It then branches on whether
 * any items are loaded: with items it returns Content, flagging an in-progress append and mapping
 * an append failure to an error state. With no items it checks the refresh state and the empty
 * state to choose Error, Empty, Loading or Initial.
 */
package io.intercom.android.sdk.m5.inbox.reducers

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.isConversationalMessengerEnabled
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.inbox.states.InboxUiState
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.EmptyState
import io.intercom.android.sdk.models.Space
import io.intercom.android.sdk.ui.R
import io.intercom.android.sdk.ui.common.IntercomTopBarState
import io.intercom.android.sdk.utilities.generateTextColor
import io.intercom.android.sdk.utilities.extensions.canStartNewConversation
import java.io.IOException

@Composable
internal fun LazyPagingItems<Conversation>.reduceToInboxUiState(
    emptyState: EmptyState,
    config: AppConfig = Injector.get().appConfigProvider.get(),
    isChevronDown: Boolean,
    avatarColor: Color? = null,
): InboxUiState {
    val pagingItems = this
    // The supplied avatarColor wins; otherwise the background is white only when the
    // conversational messenger is enabled, else null, which also leaves the button tint null.
    val backgroundColor = avatarColor ?: if (isConversationalMessengerEnabled()) Color.White else null
    val topBarButtonTint = backgroundColor?.generateTextColor()
    val spaceTitle = config.getSpaceLabelIfExists(Space.Type.MESSAGES) ?: stringResource(
        io.intercom.android.sdk.R.string.intercom_messages_space_title,
    )
    val topBarState = IntercomTopBarState(
        if (isChevronDown) R.drawable.intercom_ic_chevron_down else R.drawable.intercom_ic_back,
        spaceTitle,
        backgroundColor = backgroundColor,
        avatarColor = topBarButtonTint,
        iconColor = topBarButtonTint,
    )
    var errorState: ErrorState? = null

    // Because loaded items are checked first, a refresh error or a non-NULL empty state is ignored
    // once any conversation is shown.
    val reducedState = if (pagingItems.itemSnapshotList.size != 0) {
        val shouldShowSendMessage = shouldShowSendMessageButton(config)
        val isLoading = pagingItems.loadState.append is LoadState.Loading
        val loadState = (pagingItems.loadState.append as? LoadState.Error)
        // Only an IOException counts as retryable: a network failure on append gives an error with
        // a button that calls retry(), while any other append error gives an error without a call
        // to action.
        val canRetry = loadState?.error is IOException
        // Only an append failure produces an error state; otherwise it stays null
        when {
            canRetry -> {
                val onClick = { pagingItems.retry() }
                errorState = ErrorState.WithCTA(onClick = onClick)
            }

            loadState != null -> {
                errorState = ErrorState.WithoutCTA()
            }
        }
        InboxUiState.Content(
            topBarState,
            pagingItems,
            shouldShowSendMessageButton = shouldShowSendMessage,
            isLoading = isLoading,
            errorState = errorState,
        )
    } else {
        // Order decides ties: a refresh error beats a non-NULL empty state, which beats a refresh
        // still loading; Initial is returned only when none of these apply.
        when {
            (pagingItems.loadState.refresh is LoadState.Error) -> {
                val loadState = pagingItems.loadState.refresh as LoadState.Error
                when (loadState.error) {
                    is IOException -> {
                        // With nothing loaded, the button calls refresh() to reload from the start
                        // rather than retry().
                        val onClick = { pagingItems.refresh() }
                        InboxUiState.Error(
                            topBarState,
                            ErrorState.WithCTA(onClick = onClick),
                        )
                    }

                    else -> {
                        InboxUiState.Error(
                            topBarState,
                            ErrorState.WithoutCTA(),
                        )
                    }
                }
            }

            (emptyState != EmptyState.NULL) -> InboxUiState.Empty(
                topBarState,
                emptyState,
                shouldShowSendMessageButton(config),
            )

            (pagingItems.loadState.refresh is LoadState.Loading) -> InboxUiState.Loading(
                topBarState,
            )

            else -> {
                InboxUiState.Initial(topBarState)
            }
        }
    }
    return reducedState
}

/**
 * The send-message button shows only when a new conversation can be started and the help center
 * does not require a search first.
 */
private fun shouldShowSendMessageButton(config: AppConfig) =
    config.canStartNewConversation() &&
            !config.isHelpCenterRequireSearchEnabled
