/*
 * Describes where a badge is placed: either Home, or a Conversation that carries its LaunchMode.
 */
package io.intercom.android.sdk.m5.components.intercombadge

import io.intercom.android.sdk.m5.conversation.states.LaunchMode

sealed interface IntercomBadgeLocation {
    object Home : IntercomBadgeLocation

    data class Conversation(
        val launchMode: LaunchMode
    ) : IntercomBadgeLocation
}
