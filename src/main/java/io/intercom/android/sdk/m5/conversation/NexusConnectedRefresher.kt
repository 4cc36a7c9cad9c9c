/*
 * Reacts to every connection event by logging it and asking the view model to refresh the
 * conversation with a reason that marks it as connection-driven.
 */
package io.intercom.android.sdk.m5.conversation

import android.util.Log
import io.intercom.android.sdk.m5.conversation.data.GetConversationReason
import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class NexusConnectedRefresher(private val viewModel: ConversationViewModel) : FlowCollector<ParsedNexusEvent.NexusConnected> {
    override suspend fun emit(value: ParsedNexusEvent.NexusConnected) {
        Log.d("ConversationViewModel", "Nexus connected")
        // The event's contents are ignored and repeated connection events are not merged, so each
        // one starts its own refresh.
        viewModel.refreshConversationUseCase(viewModel.clientState, GetConversationReason.NEXUS_CONNECTED)
    }
}
