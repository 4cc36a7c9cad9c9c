/*
 * Narrows a parsed event stream to connection events only, so a collector such as the connection
 * refresher receives just those.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NexusConnectedEventsFlow4(private val upstream: Flow<ParsedNexusEvent>) : Flow<ParsedNexusEvent.NexusConnected> {
    override suspend fun collect(collector: FlowCollector<ParsedNexusEvent.NexusConnected>) {
        // A new filter wraps the collector on every collect call.
        upstream.collect(NexusConnectedEventsCollector4(collector))
    }
}
