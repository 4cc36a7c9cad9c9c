/*
 * Wraps a stream of conversation events so collectors see only new-comment events. Its input type
 * matches the output of the conversation-event flows, so the two can be chained.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NewCommentEventsFlow5(private val upstream: Flow<ParsedNexusEvent.ConversationNexusEvent>) : Flow<ParsedNexusEvent.ConversationNexusEvent> {
    override suspend fun collect(collector: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) {
        // Each collect call builds a new filter around the given collector.
        upstream.collect(NewCommentEventsCollector5(collector))
    }
}
