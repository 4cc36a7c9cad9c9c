/*
 * Turns a ConversationClientState snapshot into the ConversationUiState the conversation screen
 * draws, picking an error state, a loading state or full content. computeUiState first derives
 * flags for whether a conversation is known, still being fetched or brand new, and builds the top
 * app bar state once so that every branch shares it. In the content branch it gathers the badge,
 * team-presence, composer and home-card states, then assembles an ordered list of content rows
 * from loaded parts, intro parts, suggestions, pending messages and streaming data. Beyond the
 * snapshot it reads config, user identity, the clock and the current values of the data layer's
 * bot intro, composer suggestions and team presence.
 */
package io.intercom.android.sdk.m5.conversation.reducers

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.identity.UserIdentity
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeLocation
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeState
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeStateReducer
import io.intercom.android.sdk.m5.components.intercombadge.IntercomLinkSolution
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.ConversationClientState
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState
import io.intercom.android.sdk.m5.conversation.states.ConversationalMessengerDestination
import io.intercom.android.sdk.m5.conversation.states.LaunchMode
import io.intercom.android.sdk.m5.conversation.utils.hasNextConcatPart
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.models.AiMood
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.ui.ReplySuggestion
import io.intercom.android.sdk.utilities.commons.TimeProvider

/**
 * config, userIdentity and badgeStateReducer are lambdas that run at each use, so config() runs
 * several times in one computeUiState call and a new IntercomBadgeStateReducer is made on each
 * content pass. timeProvider and intercomDataLayer are fixed at construction. The defaults go
 * through Injector, so the Injector must be ready before this class is built with them.
 */
internal class ConversationReducer(
    private val config: () -> AppConfig = { Injector.get().appConfigProvider.get() },
    private val userIdentity: () -> UserIdentity = { Injector.get().userIdentity },
    private val badgeStateReducer: () -> IntercomBadgeStateReducer = { IntercomBadgeStateReducer() },
    private val timeProvider: TimeProvider = TimeProvider.SYSTEM,
    private val intercomDataLayer: IntercomDataLayer = Injector.get().dataLayer
) {

    // Branch order matters: error wins only while data is still awaited and the last call exists
    // and is not a Success. For example, conversationId set, conversation null and a failed
    // lastNetworkCall gives reduceError; the same state with lastNetworkCall null or Success gives
    // loading. A new conversation waiting for openMessengerResponse always shows loading, never an
    // error.
    internal fun computeUiState(clientState: ConversationClientState): ConversationUiState {
        val conversation = clientState.conversation
        val conversationId = clientState.conversationId
        val lastNetworkCall = clientState.lastNetworkCall
        // An id with no data yet means the conversation is being fetched.
        val isConversationLoading = conversation == null && conversationId != null
        val isRecentActivityWithoutCards = clientState.conversationalMessengerDestination ==
            ConversationalMessengerDestination.RECENT_ACTIVITY && clientState.homeCards == null
        // Neither id nor data means the user is starting a new conversation.
        val isNewConversation = conversation == null && conversationId == null
        val isNewConversationWithoutResponse = isNewConversation && clientState.openMessengerResponse == null
        val hasPendingMessages = clientState.pendingMessages.isNotEmpty()

        // Built before the branch is chosen so the error, loading and content states carry the
        // same app bar; missing home cards become an empty list.
        val topAppBarState = reduceTopAppBarUiState(
            isNewConversation,
            hasPendingMessages,
            clientState.conversation,
            clientState.openMessengerResponse?.newConversationData?.header,
            config(),
            clientState.unreadConversationsCount,
            clientState.unreadTicketsCount,
            clientState.homeCards.orEmpty(),
            clientState.launchMode
        )
        return if ((isConversationLoading || isRecentActivityWithoutCards) && lastNetworkCall != null && lastNetworkCall !is NetworkResponse.Success<*>) {
            reduceError(lastNetworkCall, topAppBarState)
        } else if (isConversationLoading || isNewConversationWithoutResponse || isRecentActivityWithoutCards) {
            reduceLoadingState(topAppBarState)
        } else {
            // The badge is always hidden on recent activity; elsewhere the badge reducer decides,
            // scoped to the conversation location for the current launch mode.
            val badgeState = if (clientState.conversationalMessengerDestination == ConversationalMessengerDestination.RECENT_ACTIVITY) {
                IntercomBadgeState.Hidden
            } else {
                badgeStateReducer().computeIntercomBadgeState(
                    IntercomBadgeLocation.Conversation(clientState.launchMode),
                    IntercomLinkSolution.LIVE_CHAT
                )
            }
            val teamPresenceUiState = ContentRow.TeamPresenceRow(
                TeamPresenceReducer.getTeamPresenceUiState(
                    clientState.openMessengerResponse?.newConversationData?.header,
                    conversation?.header,
                    isNewConversation
                )
            )
            val dialogUiState = clientState.networkState
            val bottomSheetState = clientState.bottomSheetState
            // Composer state reads the composer suggestions as they stand at this call.
            val composerState = reduceComposerState(
                clientState,
                config(),
                intercomDataLayer.composerSuggestions.value,
                isNewConversation,
                badgeState
            )
            val conversationalHomeCards = reduceConversationalHomeCards(
                clientState,
                isNewConversation,
                teamPresenceUiState.teamPresenceUiState
            )
            val conversationalMessengerDestination = clientState.conversationalMessengerDestination
            // Rows are added in display order: temporary expectation, team presence, intro parts,
            // loaded messages, composer suggestions, optional day divider, pending messages,
            // streaming row, badge.
            val contentRows = buildList {

                val hasTemporaryExpectationsMessage =
                    config().temporaryExpectationsMessage.isNotBlank()

                val openMessengerHeader = clientState.openMessengerResponse?.newConversationData?.header
                // Without any header the decision falls back to the last admin or the active bot
                val isPostAssignmentConversation = if (openMessengerHeader == null && conversation?.header == null) {
                    if (conversation != null) {
                        val lastParticipatingAdmin = conversation.lastParticipatingAdmin
                        if (lastParticipatingAdmin.isBot) {
                            false
                        } else hasTemporaryExpectationsMessage
                    } else {
                        val activeBot = intercomDataLayer.teamPresence.value.activeBot
                        activeBot != null && !activeBot.useBotUx && hasTemporaryExpectationsMessage
                    }
                } else {
                    val conversationHeader = conversation?.header
                    val shouldShowTemporaryExpectationsMessage = if (conversationHeader != null) {
                        !conversationHeader.useBotHeader
                    } else {
                        openMessengerHeader?.useBotHeader == false
                    }
                    shouldShowTemporaryExpectationsMessage && hasTemporaryExpectationsMessage
                }

                if (isPostAssignmentConversation) {
                            // Even when the condition holds, the row is left out in CONVERSATIONAL
                            // launch mode.
                            if (clientState.launchMode != LaunchMode.CONVERSATIONAL) {
                                add(
                                    ContentRow.TemporaryExpectationRow(
                                        temporaryExpectationsMessage = config().temporaryExpectationsMessage
                                    )
                                )
                            }
                        }

                        // True only when the bot intro has no blocks and the open-messenger
                        // response exists with an empty parts list; a missing response or parts
                        // list makes the comparison with true fail, giving false.
                        val isEmptySwiftIntroPart = intercomDataLayer.botIntro.value.blocks.isEmpty() && clientState.openMessengerResponse?.newConversationData?.parts?.isEmpty() == true

                        add(teamPresenceUiState)
                        // Intro rows are only built for a new conversation shown in the
                        // CONVERSATION destination.
                        if (isNewConversation && !isEmptySwiftIntroPart && clientState.conversationalMessengerDestination == ConversationalMessengerDestination.CONVERSATION) {
                            // Each bot intro block becomes a synthetic admin part stamped with the
                            // current time and given the bot intro's built participant.
                            val botIntroParts = intercomDataLayer.botIntro.value.blocks.map {
                                Part.Builder()
                                    .withBlocks(it)
                                    .withParticipantIsAdmin(true)
                                    .withCreatedAt(timeProvider.currentTimeMillis())
                                    .build()
                                    .apply { participant = intercomDataLayer.botIntro.value.builtParticipant }
                            }
                            val newConversationData =
                                clientState.openMessengerResponse?.newConversationData
                            // Bot intro parts come first, then the response parts. Each response
                            // part gets the participant whose built id equals its participantId;
                            // with no match it keeps the participant it was built with.
                            val introParts = botIntroParts + newConversationData?.parts?.map {
                                it.build().apply {
                                    newConversationData.participants.find { participant ->
                                        participant.build().id == this.participantId
                                    }?.build()?.let { foundParticipant -> participant = foundParticipant }
                                }
                            }.orEmpty()
                            if (introParts.isNotEmpty()) {
                                val introPartsReducer = reduceIntroParts(
                                    clientState = clientState,
                                    timeProvider = timeProvider,
                                    introParts,
                                    config()
                                )
                                addAll(introPartsReducer)
                            }
                        }
                        val messageRowList = reduceMessages(
                            clientState,
                            userIdentity(),
                            config(),
                        )
                        addAll(messageRowList)

                        // The suggestions row shows only before anything is sent, so it goes once
                        // a pending message exists.
                        if (isNewConversation &&
                            clientState.pendingMessages.isEmpty() &&
                            intercomDataLayer.composerSuggestions.value.suggestions.isNotEmpty() &&
                            clientState.conversationalMessengerDestination == ConversationalMessengerDestination.CONVERSATION
                        ) {
                            val suggestions = intercomDataLayer.composerSuggestions.value.suggestions
                            add(
                                ContentRow.ComposerSuggestionRow(
                                    replyOptions = suggestions.map {
                                        ReplySuggestion(it.uuid, it.text)
                                    }
                                ))
                        }
                        // Loaded parts followed by pending parts mirror the on-screen sequence, so
                        // neighbour checks for a pending message see across the boundary. For
                        // example, with 5 loaded parts, pending index 1 sits at position 6.
                        val partsUiList =
                            clientState.conversation?.parts.orEmpty() +
                                clientState.pendingMessages.values.map { it.part }
                        val numberOfConversationParts = clientState.conversation?.parts?.size ?: 0

                        // With no loaded conversation and an empty intro, no earlier row would
                        // date the first pending message, so a divider is added here.
                        val shouldShowDayDividerRowBeforePendingMessage =
                            clientState.conversation == null &&
                                clientState.pendingMessages.isNotEmpty() && isEmptySwiftIntroPart

                        if (shouldShowDayDividerRowBeforePendingMessage) {
                            // The clock gives milliseconds; the divider takes seconds, e.g.
                            // 1,700,000,000,000 ms becomes 1,700,000,000.
                            val currentTime = timeProvider.currentTimeMillis() / 1000
                            add(ContentRow.DayDividerRow(currentTime))
                        }

                        clientState.pendingMessages.values.forEachIndexed { index, pendingMessage ->
                            val partIndexInList = numberOfConversationParts + index
                            // Pending messages with the "quick_reply" style never form a separate
                            // bubble; others do only when the next part does not concatenate with
                            // them.
                            val isSeparateBubble = if (pendingMessage.part.messageStyle == "quick_reply") {
                                false
                            } else {
                                !hasNextConcatPart(partsUiList, partIndexInList)
                            }
                            val hasNextPart = hasNextConcatPart(partsUiList, partIndexInList)
                            // Only the last pending message is a full bubble. A failed send or
                            // failed image upload adds the failed-delivery label and turns off
                            // highlight.
                            val partWrapper = ContentRow.MessageRow.PartWrapper(
                                part = pendingMessage.part,
                                isFullBubble = index == clientState.pendingMessages.size - 1,
                                failedMessagesLabel = if (pendingMessage.isFailed || pendingMessage.failedImageUploadData != null) R.string.intercom_failed_delivery else null,
                                botName = config().name,
                                isFailed = pendingMessage.isFailed,
                                failedImageUploadData = pendingMessage.failedImageUploadData,
                                isSeparateBubble = isSeparateBubble,
                                isInCompleteConcatPart = hasNextPart,
                                sharpCornersShape = getSharpCornersShape(partsUiList, partIndexInList, false),
                                highlight = !(
                                        pendingMessage.isFailed ||
                                            pendingMessage.failedImageUploadData != null
                                        )
                            )
                            val messagingReply = ContentRow.MessageRow(partWrapper)
                            add(messagingReply)
                        }

                        // The streaming row shows only while streaming and before a part with the
                        // client-assigned UUID appears in the conversation. Once that part arrives
                        // the row goes, so the reply is not shown twice; blank UUIDs never count
                        // as a match.
                        val finStreamingRow = conversation?.let { conv ->
                            val hasClientMessage = conv.parts.any { part ->
                                part.uuid.isNotBlank() && part.uuid == clientState.finStreamingData.clientAssignedUUID
                            }

                            if (clientState.finStreamingData.isFinStreaming && !hasClientMessage) {
                                // The row needs a bot participant with exactly this literal name;
                                // without one, no streaming row is added.
                                val finParticipant = conv.participants.values.firstOrNull { participant ->
                                    participant.isBot && participant.name == "Fin"
                                }

                                finParticipant?.let {
                                    ContentRow.FinStreamingRow(
                                        AvatarWrapper(it.avatar, true, AiMood.DEFAULT),
                                        clientState.finStreamingData.blocks
                                    )
                                }
                            } else null
                        }

                        finStreamingRow?.let { add(it) }

                        // The badge row is left out while a reply is streaming, so it cannot sit
                        // below the streaming row.
                        if (badgeState is IntercomBadgeState.Shown && !clientState.finStreamingData.isFinStreaming) {
                            add(ContentRow.IntercomBadgeRow(badgeState.url))
                        }
                    }
            ConversationUiState.Content(topAppBarState, conversationalMessengerDestination, conversationalHomeCards, contentRows, composerState, dialogUiState, bottomSheetState)
        }
    }
}
