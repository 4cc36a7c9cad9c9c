/*
 * Forwards only conversation events from a stream of values of any type to the wrapped collector.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationNexusEventsCollector5<T>(private val downstream: FlowCollector<ParsedNexusEvent.ConversationNexusEvent>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that fail the type check are dropped without any signal.
        if (value is ParsedNexusEvent.ConversationNexusEvent) downstream.emit(value)
    }
}
