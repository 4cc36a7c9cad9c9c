/*
 * Narrows each upstream event to a conversation event with a cast, so upstream must yield only
 * that type, such as ConversationEventFilterFlow's output, or collection throws
 * ClassCastException.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConversationEventCastFlow(
    private val upstream: Flow<ParsedNexusEvent>,
) : Flow<ParsedNexusEvent.ConversationNexusEvent> {
    override suspend fun collect(collector: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) {
        upstream.collect { collector.emit(it as ParsedNexusEvent.ConversationNexusEvent) }
    }
}
