/*
 * Forwards only conversation events whose conversation id equals the view model's current
 * client-state id, and discards events for any other conversation.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConversationIdFilterFlow(
    private val upstream: Flow<ParsedNexusEvent.ConversationNexusEvent>,
    private val viewModel: ConversationViewModel,
) : Flow<ParsedNexusEvent.ConversationNexusEvent> {
    override suspend fun collect(collector: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) {
        upstream.collect { parsed ->
            if (parsed.conversationId == viewModel.clientState.value.conversationId) {
                collector.emit(parsed)
            }
        }
    }
}
