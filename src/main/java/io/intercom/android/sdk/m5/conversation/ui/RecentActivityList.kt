/*
 * Renders a vertically scrolling column of recent-activity rows (team presence, recent tickets and
 * recent conversations), each with a spacer above it. Every row is shown only while the
 * conversational destination is RECENT_ACTIVITY, and fades in or out as that changes. Conversation
 * and ticket clicks first report a metric through trackMetric and then pass the id on to the
 * caller's callback. The team presence row writes its window bounds into the shared BoundState on
 * each layout, so any other holder of that state can read where the row sits.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.components.ConversationHistoryCard
import io.intercom.android.sdk.m5.conversation.metrics.MetricData
import io.intercom.android.sdk.m5.conversation.states.ConversationalMessengerDestination
import io.intercom.android.sdk.m5.conversation.states.RecentActivityRow
import io.intercom.android.sdk.m5.conversation.ui.components.ExpandedTeamPresenceLayout
import io.intercom.android.sdk.m5.conversation.utils.BoundState
import io.intercom.android.sdk.tickets.RecentTicketsCard

/**
 * Duration in milliseconds, used as the tween length for the cards and as the snap delay for the
 * team presence row, whose exit adds 400 more.
 */
internal const val CONVERSATIONAL_MESSENGER_FADE_DURATION = 400

@Composable
internal fun RecentActivityList(
    modifier: Modifier = Modifier,
    recentActivityRows: List<RecentActivityRow>,
    onConversationClick: (conversationId: String) -> Unit = {},
    openTicket: (String) -> Unit = {},
    conversationalDestination: ConversationalMessengerDestination,
    teamPresenceBoundState: BoundState,
    trackMetric: (MetricData) -> Unit = {}
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
    ) {
        // Rows render in list order. An empty list gives an empty scrollable column.
        recentActivityRows.forEach { rowItem ->
            val spacerHeight = when (rowItem) {
                is RecentActivityRow.TeamPresenceRow -> 32.dp
                is RecentActivityRow.RecentTicketsRow -> 16.dp
                is RecentActivityRow.RecentConversationsRow -> 16.dp
            }
            // The spacer sits outside AnimatedVisibility, so gaps keep their height while rows are
            // hidden. For example, a presence row followed by a tickets row leaves 32dp and then
            // 16dp of space.
            Spacer(Modifier.height(spacerHeight))
            when (rowItem) {
                is RecentActivityRow.RecentConversationsRow -> {
                    // Fades over 400 ms with a tween. A null recentConversations list is passed to
                    // the card as an empty list.
                    AnimatedVisibility(
                        visible = conversationalDestination == ConversationalMessengerDestination.RECENT_ACTIVITY,
                        enter = fadeIn(tween(CONVERSATIONAL_MESSENGER_FADE_DURATION)),
                        exit = fadeOut(tween(CONVERSATIONAL_MESSENGER_FADE_DURATION))
                    ) {
                        // The click handler records RecentConversationClicked before forwarding
                        // the id, so the metric is sent ahead of the caller's handling.
                        ConversationHistoryCard(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            tileTitle = rowItem.title,
                            conversationHistory = rowItem.recentConversations ?: listOf(),
                            onConversationClick = { conversation ->
                                trackMetric(MetricData.RecentConversationClicked(conversationId = conversation.id))
                                onConversationClick(conversation.id)
                            }
                        )
                    }
                }

                is RecentActivityRow.RecentTicketsRow -> {
                    // Same visibility rule and fade as the conversations card. A null tickets list
                    // becomes empty, and clicks report RecentTicketClicked before openTicket runs.
                    AnimatedVisibility(
                        visible = conversationalDestination == ConversationalMessengerDestination.RECENT_ACTIVITY,
                        enter = fadeIn(tween(CONVERSATIONAL_MESSENGER_FADE_DURATION)),
                        exit = fadeOut(tween(CONVERSATIONAL_MESSENGER_FADE_DURATION))
                    ) {
                        RecentTicketsCard(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            cardTitle = rowItem.cardTitle,
                            tickets = rowItem.tickets ?: listOf(),
                            openTicket = { ticketId ->
                                trackMetric(MetricData.RecentTicketClicked(ticketId = ticketId))
                                openTicket(ticketId)
                            }
                        )
                    }
                }

                is RecentActivityRow.TeamPresenceRow -> {
                    // snap applies no gradual fade: the row jumps to full opacity after a 400 ms
                    // delay and vanishes after 800 ms. As a result, it outlasts the cards, whose
                    // fades finish at 400 ms.
                    AnimatedVisibility(
                        visible = conversationalDestination == ConversationalMessengerDestination.RECENT_ACTIVITY,
                        enter = fadeIn(snap(CONVERSATIONAL_MESSENGER_FADE_DURATION)),
                        exit = fadeOut(snap(CONVERSATIONAL_MESSENGER_FADE_DURATION + 400))
                    ) {
                        // onGloballyPositioned runs after each layout or move and pushes the
                        // window-space bounds into teamPresenceBoundState. Updates happen only
                        // while the content is composed.
                        ExpandedTeamPresenceLayout(
                            modifier = Modifier
                                .fillMaxWidth()
                                .onGloballyPositioned { teamPresenceBoundState.update(it.boundsInWindow()) },
                            uiState = rowItem.teamPresenceUiState
                        )
                    }
                }
            }
        }
    }
}
