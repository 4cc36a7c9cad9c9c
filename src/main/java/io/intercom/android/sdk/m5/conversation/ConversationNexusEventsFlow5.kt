/*
 * Turns a parsed event stream into a stream of conversation events only, filtering each value as
 * the upstream emits it.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationNexusEventsFlow5(private val upstream: Flow<ParsedNexusEvent>) : Flow<ParsedNexusEvent.ConversationNexusEvent> {
    override suspend fun collect(collector: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) {
        // Each collect call collects upstream again through a new filter.
        upstream.collect(ConversationNexusEventsCollector5(collector))
    }
}
