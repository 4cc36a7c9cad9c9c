/*
 * Models a parsed realtime event: an unsupported-event marker, or a conversation event carrying
 * its conversation id, creator, event type and avatar.
 */
package io.intercom.android.sdk.m5.conversation.data

import io.intercom.android.nexus.NexusEventType
import io.intercom.android.sdk.models.Avatar

internal sealed class ParsedNexusEvent {
    object UnSupportedEvent : ParsedNexusEvent()

    data class ConversationNexusEvent(
        val conversationId: String,
        val createdByUser: String,
        val eventType: NexusEventType,
        val avatar: Avatar
    ) : ParsedNexusEvent()
}
