/*
 * Decides whether a conversation header shows an admin, a bot or an unassigned presence state.
 * With a conversation, its header style decides the branch, except that NONE is promoted to BOT
 * when an active bot uses bot UX. Without a conversation, only the active bot's settings decide.
 * The admin state uses the last participating admin plus any group participants. The bot and
 * unassigned states use team presence and config. Group labels are formatted with the application
 * context taken from Injector.
 */
package io.intercom.android.sdk.m5.conversation.reducers

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.ConversationHeaderStyle
import io.intercom.android.sdk.models.Participant
import io.intercom.android.sdk.models.TeamPresence
import io.intercom.android.sdk.utilities.GroupConversationTextFormatter
import io.intercom.android.sdk.views.holder.GroupParticipants
import io.intercom.android.sdk.views.holder.TeamPresenceState
import io.intercom.android.sdk.views.holder.getAdminTeamPresence
import io.intercom.android.sdk.views.holder.getBotTeamPresence

internal object TeamPresenceReducer {
    fun getTeamPresenceState(
        conversation: Conversation?,
        teamPresence: TeamPresence,
        config: AppConfig,
    ): TeamPresenceState {
        val teamPresenceState = if (conversation != null) {
            val lastParticipatingAdmin = conversation.lastParticipatingAdmin
            // The header style is promoted only from NONE. For example, NONE with an active bot
            // whose useBotUx is true becomes BOT. NONE with no active bot, or with useBotUx false,
            // stays NONE and falls to the else branch.
            val headerStyle =
                if (conversation.headerStyle == ConversationHeaderStyle.NONE && teamPresence.activeBot != null && teamPresence.activeBot.useBotUx) {
                    ConversationHeaderStyle.BOT
                } else {
                    conversation.headerStyle
                }
            when (headerStyle) {
                // The admin presence is filled from the last participating admin's name, job
                // title, location, intro and twitter. The group participants are null when the
                // conversation has none.
                ConversationHeaderStyle.ASSIGNED -> {
                    with(lastParticipatingAdmin) {
                        getAdminTeamPresence(
                            avatar = avatar,
                            adminName = firstName,
                            jobTitle = jobTitle,
                            cityName = location.cityName,
                            countryName = location.countryName,
                            intro = intro,
                            groupParticipants = getGroupParticipants(conversation),
                            twitterUrl = twitter,
                        )
                    }
                }

                ConversationHeaderStyle.BOT -> {
                    // A conversation can carry the BOT style with no active bot. In that case this
                    // falls back to the same unassigned state as the other styles.
                    if (teamPresence.activeBot != null) {
                        with(teamPresence) {
                            getBotTeamPresence(
                                avatar = activeBot.participant.build().avatar,
                                name = activeBot.participant.build().name,
                                aiIcon = activeBot.isAi,
                                isCustomBot = activeBot.isIdentityCustomized,
                                activeAdminsAvatars = activeAdmins.map { it.avatar },
                                resolveWithTeammateLabel = config.isAccessToTeammateEnabled,
                            )
                        }
                    } else {
                        with(teamPresence) {
                            TeamPresenceState.UnassignedPresenceState(
                                avatars = activeAdmins.map { it.avatar },
                                expectedResponseDelay = expectedResponseDelayLongText,
                                teamProfileBio = config.teamProfileBio,
                            )
                        }
                    }
                }

                else -> {
                    // Any other style, including NONE that was not promoted, gives the unassigned
                    // state. That state uses the long response-delay text, which differs from the
                    // short text the header reducer shows.
                    with(teamPresence) {
                        TeamPresenceState.UnassignedPresenceState(
                            avatars = activeAdmins.map { it.avatar },
                            expectedResponseDelay = expectedResponseDelayLongText,
                            teamProfileBio = config.teamProfileBio,
                        )
                    }
                }
            }
        } else {
            // Without a conversation, the bot state needs three things: an active bot, bot UX
            // turned on and a non-null built participant. If any one is missing, the unassigned
            // state is used.
            val botPart = teamPresence.activeBot?.participant?.build()
            if (teamPresence.activeBot != null && teamPresence.activeBot.useBotUx && botPart != null) {
                with(botPart) {
                    getBotTeamPresence(
                        avatar = avatar,
                        name = name,
                        aiIcon = teamPresence.activeBot.isAi,
                        isCustomBot = teamPresence.activeBot.isIdentityCustomized,
                        resolveWithTeammateLabel = config.isAccessToTeammateEnabled,
                        activeAdminsAvatars = teamPresence.activeAdmins.map { it.avatar },
                    )
                }
            } else {
                with(teamPresence) {
                    TeamPresenceState.UnassignedPresenceState(
                        avatars = activeAdmins.map { it.avatar },
                        expectedResponseDelay = expectedResponseDelayLongText,
                        teamProfileBio = config.teamProfileBio,
                    )
                }
            }
        }
        return teamPresenceState
    }

    /**
     * An empty participant list gives null, so no group details reach the admin presence.
     * Otherwise the avatars are paired with a label formatted from the same list and converted to
     * a String.
     */
    private fun getGroupParticipants(conversation: Conversation): GroupParticipants? {
        return if (conversation.groupConversationParticipants.isNotEmpty()) {
            GroupParticipants(
                adminAvatars = getGroupConversationAvatars(conversation.groupConversationParticipants),
                teammateAvatarText = GroupConversationTextFormatter.groupConversationLabel(
                    context = Injector.get().application,
                    participants = conversation.groupConversationParticipants,
                ).toString(),

            )
        } else {
            null
        }
    }

    /**
     * Keeps the participants' order, one avatar per participant, and copies the result into a
     * mutable list.
     */
    private fun getGroupConversationAvatars(participants: List<Participant>): List<Avatar> =
        participants.map { it.avatar }.toMutableList()
}
