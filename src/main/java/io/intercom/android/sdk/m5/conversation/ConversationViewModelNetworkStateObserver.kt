/*
 * Suspends for as long as the network-state flow runs and copies each distinct state into
 * clientState, skipping repeats of an equal state and leaving all other fields untouched.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.usecase.GetNetworkState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

internal suspend fun ConversationViewModel.observeNetworkState(getNetworkState: GetNetworkState) {
    getNetworkState().distinctUntilChanged().collect { networkState ->
        clientState.update {
            it.copy(networkState = networkState)
        }
    }
}
