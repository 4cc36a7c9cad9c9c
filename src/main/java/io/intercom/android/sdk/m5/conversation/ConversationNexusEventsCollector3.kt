/*
 * Passes through only the conversation events in a stream of values of any type, handing each
 * match to the wrapped collector.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationNexusEventsCollector3<T>(private val downstream: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The runtime type check drops every other value without any signal.
        if (value is ParsedNexusEvent.ConversationNexusEvent) downstream.emit(value)
    }
}
