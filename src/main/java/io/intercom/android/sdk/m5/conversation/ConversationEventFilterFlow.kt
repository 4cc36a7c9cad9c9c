/*
 * Passes on only conversation events from the upstream event flow and drops every other kind,
 * while keeping the wider element type; each collect collects upstream once.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConversationEventFilterFlow(
    private val upstream: Flow<ParsedNexusEvent>,
) : Flow<ParsedNexusEvent> {
    override suspend fun collect(collector: FlowCollector<ParsedNexusEvent>) {
        upstream.collect { parsed ->
            if (parsed is ParsedNexusEvent.ConversationNexusEvent) {
                collector.emit(parsed)
            }
        }
    }
}
