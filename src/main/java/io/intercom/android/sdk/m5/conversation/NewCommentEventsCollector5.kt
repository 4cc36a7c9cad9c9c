/*
 * Narrows conversation events to those whose event type is a new comment, forwarding each match to
 * the wrapped collector.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.nexus.NexusEventType
import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class NewCommentEventsCollector5(private val downstream: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) : FlowCollector<ParsedNexusEvent.ConversationNexusEvent> {
    override suspend fun emit(value: ParsedNexusEvent.ConversationNexusEvent) {
        // The event type is compared by equality, and every other type is discarded without any
        // signal.
        if (value.eventType == NexusEventType.NewComment) downstream.emit(value)
    }
}
