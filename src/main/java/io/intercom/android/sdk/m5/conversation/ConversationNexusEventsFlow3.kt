/*
 * Exposes only the conversation events of a parsed event stream, checking each value as the
 * upstream emits it.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationNexusEventsFlow3(private val upstream: Flow<ParsedNexusEvent>) : Flow<ParsedNexusEvent.ConversationNexusEvent> {
    override suspend fun collect(collector: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) {
        // Each collect call wraps the given collector in a new filter and collects upstream anew,
        // so no events are buffered or shared.
        upstream.collect(ConversationNexusEventsCollector3(collector))
    }
}
