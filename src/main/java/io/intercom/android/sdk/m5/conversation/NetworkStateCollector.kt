/*
 * Records every network state in the shared client state and first reopens the conversation when
 * the state is a reconnection.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.GetConversationReason
import io.intercom.android.sdk.m5.conversation.states.NetworkState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NetworkStateCollector(
    private val viewModel: ConversationViewModel,
) : FlowCollector<NetworkState> {
    override suspend fun emit(value: NetworkState) {
        if (value == NetworkState.Reconnected) {
            // The reopen call runs before the state update, so the stored network state changes
            // only after this call returns.
            viewModel.openConversationUseCase(viewModel.clientState, GetConversationReason.NETWORK_CONNECTED)
        }
        // update applies the copy atomically and retries if another writer changes the state at
        // the same time. Only networkState is replaced.
        viewModel.clientState.update { currentState ->
            currentState.copy(networkState = value)
        }
    }
}
