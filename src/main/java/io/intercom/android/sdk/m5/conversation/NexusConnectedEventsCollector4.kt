/*
 * Passes through only connection events in a stream of values of any type, forwarding each match
 * to the wrapped collector.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class NexusConnectedEventsCollector4<T>(private val downstream: FlowCollector<ParsedNexusEvent.NexusConnected>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values of any other type are dropped without any signal.
        if (value is ParsedNexusEvent.NexusConnected) downstream.emit(value)
    }
}
