/*
 * Builds the state for the conversation screen's header from a conversation, the app config and
 * the team presence. It first asks TeamPresenceReducer for a presence state. Then it picks the
 * title, action text, avatars and ticket row by which kind of presence state came back. When the
 * conversation is null or has no id, it sets only the title and the presence state.
 */
package io.intercom.android.sdk.m5.conversation.reducers

import io.intercom.android.sdk.R
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.conversation.states.ConversationHeader
import io.intercom.android.sdk.m5.conversation.utils.hasNonTicketParts
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.TeamPresence
import io.intercom.android.sdk.models.Ticket
import io.intercom.android.sdk.tickets.TicketTimelineCardState.ActualStringOrRes
import io.intercom.android.sdk.views.holder.TeamPresenceState

internal fun reduceHeader(
    conversation: Conversation?,
    appConfig: AppConfig,
    teamPresence: TeamPresence,
    hasPendingMessages: Boolean,
): ConversationHeader {
    val teamPresenceState = TeamPresenceReducer.getTeamPresenceState(
        conversation = conversation,
        teamPresence = teamPresence,
        config = appConfig,
    )
    // A null conversation also lands here, because the safe call gives a null id. The title then
    // comes from the bot name, the admin name or the app name, and every other header field keeps
    // its default.
    return if (conversation?.id == null) {
        ConversationHeader(
            title = when (teamPresenceState) {
                is TeamPresenceState.BotPresenceState -> teamPresenceState.botName
                is TeamPresenceState.AdminPresenceState -> teamPresenceState.name
                is TeamPresenceState.UnassignedPresenceState -> appConfig.name
            },
            teamPresenceState = teamPresenceState,
        )
    } else {
        when (teamPresenceState) {
            is TeamPresenceState.BotPresenceState -> {
                // The single bot avatar is wrapped with true. That is the same flag slot that the
                // unassigned branch fills from each admin's isBot.
                ConversationHeader(
                    title = teamPresenceState.botName,
                    actionText = ActualStringOrRes.StringRes(R.string.intercom_bot),
                    defaultAvatars = listOf(
                        AvatarWrapper(teamPresenceState.botAvatar, true),
                    ),
                    isAi = teamPresenceState.isAiBot,
                    teamPresenceState = teamPresenceState,
                )
            }

            is TeamPresenceState.AdminPresenceState -> {
                // This branch reads conversation fields without null checks. That works because
                // the non-null id test above has already smart-cast the conversation. unreadCount
                // is taken from the number of group participants. The presence state is worked out
                // again from the same inputs.
                ConversationHeader(
                    title = teamPresenceState.name,
                    defaultAvatars = teamPresenceState.avatars,
                    isActive = conversation.lastParticipatingAdmin.isActive,
                    unreadCount = conversation.groupConversationParticipants.size,
                    ticketProgressRowState = if (conversation.ticket != Ticket.NULL &&
                        (conversation.hasNonTicketParts() || hasPendingMessages)
                    ) {
                        ConversationHeader.TicketProgressRowState(conversation.ticket.title, conversation.ticket.currentStatus.title)
                    } else {
                        null
                    },
                    teamPresenceState = TeamPresenceReducer.getTeamPresenceState(
                        conversation = conversation,
                        teamPresence = teamPresence,
                        config = appConfig,
                    ),
                )
            }

            is TeamPresenceState.UnassignedPresenceState -> {
                // The unassigned header pairs the short response-delay text with a clock icon. Its
                // avatars come from every active admin, each keeping its own isBot flag.
                ConversationHeader(
                    title = appConfig.name,
                    actionText = ActualStringOrRes.ActualString(teamPresence.expectedResponseDelayShortText),
                    actionIcon = R.drawable.intercom_clock,
                    defaultAvatars = teamPresence.activeAdmins.map { AvatarWrapper(it.avatar, it.isBot) },
                    teamPresenceState = TeamPresenceReducer.getTeamPresenceState(
                        conversation = conversation,
                        teamPresence = teamPresence,
                        config = appConfig,
                    ),
                )
            }
        }
    }
}
